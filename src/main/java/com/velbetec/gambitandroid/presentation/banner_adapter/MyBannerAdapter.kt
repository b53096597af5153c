/*
 * Supplies ViewPager pages from a list of Promotions. Each page is inflated from one layout, shows
 * the promotion's title and loads its image with Picasso, using the same placeholder while loading
 * and on failure. The inflated page view is itself the key object returned to the pager, so
 * isViewFromObject compares by identity and destroyItem removes that same view. A tap on a page
 * goes to the listener given to setOnBannerClickListener, if one is set.
 */
package com.velbetec.gambitandroid.presentation.banner_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Promotions
import com.squareup.picasso.Picasso

class MyBannerAdapter(
    context: Context,
    var arrayList: ArrayList<Promotions>
) : PagerAdapter() {
    var mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Null until setOnBannerClickListener is called; taps before then are dropped by the safe
     * call.
     */
    private var itemClickListener: ((Promotions) -> Unit)? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as ConstraintLayout
    }

    override fun getCount(): Int {
        return arrayList.size
    }

    fun setOnBannerClickListener(listener: (Promotions) -> Unit){
        itemClickListener = listener
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = mLayoutInflater.inflate(R.layout.fragment_page, container, false)
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.message)
        val descView: TextView = itemView.findViewById<TextView>(R.id.desc)
        val banner: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.containerBannerPage)
        // The lambda reads arrayList[position] when tapped, not when bound, so it reports whatever
        // item sits at that index at tap time.
        banner.setOnClickListener { itemClickListener?.invoke(arrayList[position]) }
        descView.text = arrayList[position].title
        Picasso.get().load(arrayList[position].image).placeholder(R.drawable.banner_placeholder)
            .error(R.drawable.banner_placeholder).into(imageView)
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }
}
