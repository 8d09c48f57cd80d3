/*
 * Plain bean with a getter and setter per field; name and note start empty, while id is 0 and
 * imageUrl is null until set, so check the picture before loading it.
 */
package net.torverex.android.library.entity;

/**
 * A site of a zone as its list shows it: name, text and picture.
 */
public class PoiInfo {

	private int id;
	private String area_name = "";
	private String area_note = "";
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_note() {
		return area_note;
	}

	public void setArea_note(String area_note) {
		this.area_note = area_note;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
