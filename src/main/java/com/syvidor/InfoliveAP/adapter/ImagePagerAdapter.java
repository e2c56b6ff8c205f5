/*
 * Feeds a ViewPager one page per drawable resource id in the list, inflating a page layout and
 * setting that id as its image's background. The pager creates pages through instantiateItem,
 * which adds the view to the container and returns the view itself as the page key. It removes
 * them through destroyItem, and isViewFromObject matches a view to its key by identity. A null
 * list yields zero pages.
 */
package com.syvidor.InfoliveAP.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvidor.InfoliveAP.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Integer> arrayList;

    public ImagePagerAdapter(Context context, ArrayList<Integer> arrayList) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is cast to LinearLayout here and in destroyItem, so the root of
        // image_viewpager_layout has to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.image_viewpager_layout, container, false);

        ImageView img = itemView.findViewById(R.id.viewPagerItem_image1);
        img.setBackgroundResource(arrayList.get(position));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((LinearLayout) object));
    }
}
