/*
 * Shows a promotion's title, text and image, and implements BannerDetailView for
 * BannerDetailPresenter. Data comes from the hosting DetailBannerActivity. A passed promotion is
 * drawn at once; otherwise the presenter fetches it by id and calls back through its viewState.
 * The presenter is built by providePresenter from the injected DataManager, so injection must
 * complete before that call.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.Promotions
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DetailBannerFragment : BaseFragment(), BannerDetailView {


    /////////////// Variables //////////////////
    @Inject
    lateinit var api: DataManager

    @InjectPresenter
    lateinit var preseter: BannerDetailPresenter

    /**
     * Reads the lateinit api, so calling it before injection throws
     * UninitializedPropertyAccessException.
     */
    @ProvidePresenter
    fun providePresenter(): BannerDetailPresenter = BannerDetailPresenter(
        api
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so api is already set if the presenter is
        // provided during the superclass's onCreate.
        App.appComponent.homeComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.banner_detail_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both casts throw ClassCastException if the fragment is hosted by any other activity.
        val promotions = (activity as DetailBannerActivity).promotions
        val promotionId = (activity as DetailBannerActivity).promotionId

        // Use the passed promotion if present, otherwise load it by id
        if (promotions != null) {
            // A passed promotion needs no request, so no progress or error panel is toggled.
            showPromotion(promotions)
        } else {
            // The id is sent even when empty, for example when the extra was missing; any failure
            // shows the no-internet panel.
            preseter.getPromotion(promotionId)
        }


        initToolbar()

        // Opened from a notification, the button starts MainActivity; otherwise it only finishes
        // the host activity. context!! throws if the fragment is detached.
        requireView().findViewById<Button>(R.id.goToMenu).setOnClickListener {
            if ((activity as DetailBannerActivity).isFromNotification) {
                startActivity(MainActivity.startMainActivity(context!!))
            } else {
                activity?.finish()
            }
        }

    }


    /**
     * The title is cleared and the navigation icon finishes the activity, the same as the
     * activity's back handling.
     */
    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.finish()
        }
    }


    /**
     * Called directly from onViewCreated and by the presenter through viewState. Picasso shows
     * banner_placeholder while loading and also when the load fails.
     */
    override fun showPromotion(promotion: Promotions) {
        requireView().findViewById<TextView>(R.id.textTitle).text = promotion.title
        requireView().findViewById<TextView>(R.id.textDescription).text = promotion.text



        Picasso.get().load(promotion.image)
            .error(R.drawable.banner_placeholder)
            .placeholder(R.drawable.banner_placeholder)
            .into( requireView().findViewById<AppCompatImageView>(R.id.imgDetailBanner))


    }

    override fun showProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.GONE
    }

    override fun hideNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE

    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
    }

    override fun onBackPressed() {

    }

}
