/*
 * Shows the travel-subject tab as a paged list. Pages are fetched by SpotManager.getTravelSubject
 * off the main thread and displayed through TravelSubjectAdapter. The first page loads in
 * onCreate, and the refresh button resets to page 0. Reaching the bottom of the list asks for the
 * next page. A page-0 result replaces the list contents, while later pages are appended.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.TravelSubjectAdapter;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.MyListView;

/**
 * 旅游专题页面
 *
 */
public class TravelSubjectActivity extends BaseActivity implements
        View.OnTouchListener {
    private TravelSubjectAdapter listAdapter;
    private MyListView listView;
    CustomProgressDialog dialog;
    /**
     * Owned by the activity and shared by reference with the adapter, so changing it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private List<MyContent> listVsContent = new ArrayList<MyContent>();
    private int page = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.enableExitDialog();
        setContentView(R.layout.travelsubject);
        dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        TextView title = (TextView) findViewById(R.id.TextView_title);
        // The title is the second entry of the tabs string array.
        title.setText(getResources().getStringArray(R.array.tabs)[1]);
        ImageButton leftButton = (ImageButton) findViewById(R.id.leftIcon);
        leftButton.setVisibility(View.GONE);
        findViewById(R.id.rightIcon).setVisibility(View.GONE);
        ImageButton rightButton = (ImageButton) findViewById(R.id.Button_refresh);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field must be reset before the request, because onPostExecute checks this
                // field, not its own page argument, to decide whether to clear the list.
                page = 0;
                getData(page, pageSize);

            }
        });
        listView = (MyListView) findViewById(R.id.subject_list);
        listView.setState(new MyListView.MyListViewState() {
            @Override
            public String setFootText() {
                return getResources().getString(R.string.footer_spot_text);
            }

            @Override
            public void setOnScrollBottom() {
                // The page field moves forward on every bottom-reach before the request is sent.
                page++;
                getData(page, pageSize);

            }
        });
        // A cache color hint of 0 is transparent, so the list background is not painted over while
        // scrolling.
        listView.setCacheColorHint(0);
        listAdapter = new TravelSubjectAdapter(this, listVsContent);
        listView.setAdapter(listAdapter);
        getData(page, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The parameters hide the fields of the same names. They are packed after the fixed value 7879
     * into the execute arguments, and doInBackground passes all three plus the constant 14 to
     * SpotManager.getTravelSubject.
     */
    public void getData(final int page, final int pageSize) {
        new AsyncTask<Integer, String, List<MyContent>>() {
            @Override
            protected void onPreExecute() {
                dialog.show(null);
                super.onPreExecute();
            }

            @Override
            protected List<MyContent> doInBackground(Integer... params) {
                return SpotManager.getTravelSubject(params[0], params[1], params[2], 14);
            }

            @Override
            protected void onPostExecute(List<MyContent> result) {
                // A null or empty result leaves the current rows as they are and shows a toast.
                // The dialog and footer are updated on both paths.
                if (result != null && result.size() > 0) {
                    if (TravelSubjectActivity.this.page == 0) {
                        listVsContent.clear();
                    }
                    listVsContent.addAll(result);
                    listAdapter.notifyDataSetChanged();
                    listView.invalidateViews();
                } else {
                    Toast.makeText(TravelSubjectActivity.this, "数据返回空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                listView.setFootVisibility();
                super.onPostExecute(result);
            }
        }.execute(7879, page, pageSize);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touch is never consumed here.
        return false;
    }

}
