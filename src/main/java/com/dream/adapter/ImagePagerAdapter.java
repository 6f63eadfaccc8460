/*
 * Builds one ImageView for a page when the pager asks for it and removes it when the pager
 * discards it. The page view is itself the key object, which isViewFromObject checks by identity.
 * The list is held by reference, so callers change it and then call refresh().
 */
package com.dream.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * The picture pager: one page a picture path or url.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private List images = null;

	public ImagePagerAdapter(List images) {
		this.images = images;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are made again after refresh, so a deleted picture leaves the pager.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		// The entries must be Strings; any other element type throws ClassCastException.
		new BitmapUtils(container.getContext()).display(imageView, (String) images.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This pairs with the addView in instantiateItem, so discarded pages do not pile up in the
		// container.
		container.removeView((View) object);
	}
}
