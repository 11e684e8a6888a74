package com.pipcamerastudio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter of the glass styles: each item shows its thumbnail from the assets' Glass_Thumb folder,
 * and the selected one is marked by its background.
 */
public class GlassAdapter extends BaseAdapter {

	private final Context context;
	private final String[] names;
	private int sel = 0;
	// Kept in memory, so that redrawing the list after each tap does not read the thumbnails again
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	public GlassAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	/** Marks the selected position; shown after notifyDataSetChanged() */
	public void setSel(int sel) {
		this.sel = sel;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			int size = (int) (64 * context.getResources().getDisplayMetrics().density);
			iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			iv.setPadding(size / 10, size / 10, size / 10, size / 10);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ImageLoader.getInstance().displayImage("assets://Glass_Thumb/" + names[position], iv, options);
		iv.setBackgroundColor(position == sel ? Color.WHITE : Color.TRANSPARENT);
		return iv;
	}
}
