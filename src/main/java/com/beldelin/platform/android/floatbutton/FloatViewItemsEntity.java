package com.beldelin.platform.android.floatbutton;

/**
 * One item of the float button's menu: its name, its icon's URL and the page it opens.
 */
public class FloatViewItemsEntity {
	/**
	 * All three fields stay null until set, and nothing here checks that the URLs are well formed.
	 */
	private String name;
	private String imgUrl;
	private String locationUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public void setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
	}
}
