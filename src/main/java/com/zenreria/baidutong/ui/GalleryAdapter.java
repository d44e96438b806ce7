/*
 * Supplies gallery images for HomeActivity.galleryItems and presents the list as an endless loop.
 * Once items exist, getCount reports Integer.MAX_VALUE, and getView wraps each position back onto
 * the list with a modulo, building a new ImageView on every call with no convertView reuse. A null
 * list gives a count of zero.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.NewsItem;

final class GalleryAdapter extends BaseAdapter {

	private HomeActivity homeActivity;
	private Context context;

	public GalleryAdapter(HomeActivity homeActivity, Context context){
		this.homeActivity = homeActivity;
		this.context = context;
	}

    @Override
    public final int getCount() {
		if (homeActivity.galleryItems == null) {
			return 0;
		} else {
			return Integer.MAX_VALUE;
		}
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (homeActivity.galleryItems == null) {
            return convertView;
        } else {
            ImageView imageView = new ImageView(context);
            NewsItem newItem = new NewsItem();
    		
    		// Wraps the large gallery position onto the list, so with 3 items, position 7 shows
    		// item 1; an empty list falls through to the default image.
    		int itemsCount =homeActivity.galleryItems.size();
    		if (itemsCount > 0){
    			newItem = (NewsItem) homeActivity.galleryItems.get(position%itemsCount);  
    		}else{
    			newItem = null;
    		}
    		
    		if (newItem != null){
    			String url = newItem.getUrl();
    			// An empty or missing url gives default_gallery and the string "10000" gives
    			// xianhao; any other url is read as a file path, and a failed decode falls back to
    			// default_gallery.
    			if (url == null || url.equals("")){
    				imageView.setBackgroundResource(R.drawable.default_gallery);
    			}else{
    				if (url.equals(String.valueOf(10000))){
    					imageView.setBackgroundResource(R.drawable.xianhao);
    				}else{
    					Drawable d = BitmapDrawable.createFromPath(url);
    					if (d == null){
    						imageView.setBackgroundResource(R.drawable.default_gallery);
    					}else{
    						imageView.setBackgroundDrawable(d);
    					}
    				}
    			}
    		}else{
    			imageView.setBackgroundResource(R.drawable.default_gallery);
    		}
    		
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
}
