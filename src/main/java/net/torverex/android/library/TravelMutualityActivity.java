/*
 * Lists the content items of one column in pages of 20. Each page is loaded off the main thread
 * through SpotManager.getTrList and appended to the list shared with TrAdapter. The column id
 * comes from the intent, defaulting to 8409. The content type is read from a string resource named
 * after that id. Reaching the bottom of the list requests the next page, while a page-0 result
 * replaces the whole list. Touches and the back key are forwarded to the filter view above the
 * list.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.TrAdapter;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.MyListView;
import net.torverex.android.library.widget.SiftView;
import net.torverex.android.library.widget.TitleView;

public class TravelMutualityActivity extends BaseActivity implements
        View.OnTouchListener {
    private LayoutInflater inflater;
    /**
     * Inflated in findView; it only becomes the content view later, after the list state is set.
     */
    private View convertView;// main布局的视图
    private SiftView siftView;
    private MyListView listView;
    public static TextView myAddress;
    private List<MyContent> list;// 存放主体内容
    private TrAdapter myAdapter;// 适配器
    private CustomProgressDialog progressDialog;// 进度条
    private TitleView title;
    private int type = 0;// 主体类型
    private int page = 0;// 主体列表的页数
    private int pageSize = 20;// 主体一页数量
    private int aisort = 2; // 主体排序方式
    private String asName = ""; // 主体检索关键字
    private int columnId;
    private String title_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: id 8409 looks up the string resource "type_8409" and parses it as the integer
        // type. When no such resource exists, getIdentifier returns 0 and getString then throws.
        columnId = getIntent().getIntExtra("id_key", 8409);
        int type_id = this.getResources().getIdentifier("type_" + columnId, "string", this.getPackageName());
        type = Integer.parseInt(this.getResources().getString(type_id));
        title_text = getIntent().getStringExtra("name_key");
        // findView must run after title_text is read, because it sets the title from it. It must
        // also run before setState and setContentView, which use the views it inflates.
        findView();
        listView.setState(new MyListView.MyListViewState() {

            @Override
            public String setFootText() {
                return getResources().getString(R.string.footer_spot_text);
            }

            @Override
            public void setOnScrollBottom() {
                // An empty list means the first page has not arrived yet or came back empty, so no
                // further page is requested.
                if (list.size() != 0) {
                    ++page;
                    getList(page);
                }
            }
        });

        setContentView(convertView);
        // The list is created only after setState. The bottom-scroll callback reads it, so that
        // callback cannot fire before this line.
        list = new ArrayList<MyContent>();
        myAdapter = new TrAdapter(this, list, DetailActivity.class, columnId);

        listView.setAdapter(myAdapter);
        listView.setOnTouchListener(this);
        progressDialog = new CustomProgressDialog(this,
                R.style.CustomProgressDialog);

        // Loads page 0. Later pages come only from the bottom-scroll callback.
        this.getList(page); // 获取列表
    }

    private void findView() {
        inflater = LayoutInflater.from(this);

        convertView = inflater.inflate(R.layout.main, null);

        siftView = (SiftView) convertView.findViewById(R.id.siftView1);// 筛选view
        listView = (MyListView) convertView.findViewById(R.id.ListView);// 主体列表
        title = (TitleView) convertView.findViewById(R.id.list_title);
        title.setText(title_text);
        title.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelMutualityActivity.this.finish();
            }
        });
    }

    /**
     * 获取列表信息
     *
     * @param p
     */
    public void getList(final int p) {// p主体列表页数

        // The page index is passed as params[0]. p is also captured so onPostExecute knows whether
        // this result is the first page.
        new AsyncTask<Integer, Integer, List<MyContent>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show(null);
            }

            @Override
            protected List<MyContent> doInBackground(Integer... params) {
                // asName is always empty and aisort always 2 in this class, so every request uses
                // the same search and sort; only the page number varies.
                return SpotManager.getTrList(columnId, type, 0, pageSize, params[0], asName, aisort, true);
            }

            @Override
            protected void onPostExecute(List<MyContent> result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // Clearing only when page-0 results arrive keeps the old rows visible while a
                // reload is running.
                if (p == 0) {
                    list.clear();
                }
                // An empty page adds nothing, but the adapter and footer are still refreshed
                // below.
                if (result.size() > 0) {
                    siftView.onScroll();
                    list.addAll(result);
                    if (p == 0) {
                        listView.setSelection(0);
                    }
                }
                myAdapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.setFootVisibility();
            }
        }.execute(p);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean ret;
        // Back is always consumed and handed to siftView, so the default handling never closes the
        // activity; the title's left button is the way out.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                siftView.onKeyDown(keycode, event);
                break;
            default:
                ret = super.onKeyDown(keycode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the list tells siftView the list is scrolling. Returning false lets the
        // list handle the touch as usual.
        siftView.onScroll();
        return false;
    }
}
