/*
 * Pages banner images in a ViewPager. Each page is inflated from pager_item, gets its BannerModel
 * image through Glide and is added to the container. The page view itself is returned as the
 * page's key object, and isViewFromObject and destroyItem both rely on that.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Models.BannerModel;
import com.evlatec.amazingpizza.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<BannerModel> arrayList;
    String label;

    public ViewPagerAdapter(Context context, List<BannerModel> arrayList) {
        this.arrayList = arrayList;
        mContext = context;
        // The inflater is taken from the context's system service once and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return arrayList.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the same view it adds to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageiv);
        Glide.with(mContext).load(arrayList.get(position).getB_image()).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast means the root of pager_item must be a LinearLayout, otherwise removing a page
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
