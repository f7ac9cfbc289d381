/*
 * Turns a list of string maps into ViewPager pages. Each page inflates slider_image_item and
 * starts a background download of that map's "image" value into its ImageView. A page shows its
 * picture only once the download finishes, and stays empty if the download fails.
 */
package com.pellebex.oklife.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellebex.oklife.R;
import com.pellebex.oklife.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

// Product images of the product detail screen: one page per map's "image" URL.
public class ProductDetailImageSliderViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> imageList;
    private String productId;

    public ProductDetailImageSliderViewPagerAdapter(Context context, ArrayList<HashMap<String, String>> imageList, String productId) {
        this.context = context;
        this.imageList = imageList;
        this.productId = productId;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, because instantiateItem returns the inflated view
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.slider_image_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_slider_image);
        AppUtils.loadProductImage(context, imageList.get(position).get("image"), imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops a page the pager no longer keeps; if it comes back, it is inflated and downloaded
        // again.
        container.removeView((View) object);
    }
}
