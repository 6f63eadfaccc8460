// Stand-in for the Frontia share service: what is to be shared.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

	String title;
	String content;
	String linkUrl;
	Uri imageUri;
	int wxMediaObjectType;
	int qqRequestType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setWXMediaObjectType(int type) {
		wxMediaObjectType = type;
	}

	public void setQQRequestType(int type) {
		qqRequestType = type;
	}
}
