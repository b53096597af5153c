/*
 * Declares the backend HTTP endpoints for Retrofit: sign-in, catalogue and search, basket and
 * checkout, orders, favourites, notifications, feedback, profile and delivery addresses, plus two
 * calls to outside services. Each method returns either an RxJava Single parsed by the configured
 * converter or a Completable that only signals success or failure. Relative paths resolve against
 * the Retrofit base URL and receive the bearer token from TokenInterceptor. The two absolute-URL
 * methods do not get that token.
 */
package com.velbetec.gambitandroid.data.global.network

import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.BasketModel
import com.velbetec.gambitandroid.model.BasketProducts
import com.velbetec.gambitandroid.model.CheckAddressModel
import com.velbetec.gambitandroid.model.CheckoutModel
import com.velbetec.gambitandroid.model.ChooseAddressDeliveryPriceModel
import com.velbetec.gambitandroid.model.ChoosePickupModel
import com.velbetec.gambitandroid.model.ContactsModel
import com.velbetec.gambitandroid.model.HomeModel
import com.velbetec.gambitandroid.model.Houses
import com.velbetec.gambitandroid.model.MapKitAddressModel
import com.velbetec.gambitandroid.model.MinimalAppVersionModel
import com.velbetec.gambitandroid.model.MyOrdersModel
import com.velbetec.gambitandroid.model.NotificationModel
import com.velbetec.gambitandroid.model.OldAddressModel
import com.velbetec.gambitandroid.model.PaymentStatusModel
import com.velbetec.gambitandroid.model.PickupAndLocationAddresses
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.ProfileModel
import com.velbetec.gambitandroid.model.Promotions
import com.velbetec.gambitandroid.model.RecaptchaVerifyResponseModel
import com.velbetec.gambitandroid.model.ResultModel
import com.velbetec.gambitandroid.model.TokenModel
import com.velbetec.gambitandroid.model.TypeFeedbackModel

import io.reactivex.Completable
import io.reactivex.Single

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GambitApi {
    /**
     * Both sign-in steps use the same path. This one sends only the phone, while setCode adds the
     * code and returns the token. The caller supplies the API key header on every call.
     */
    @POST("auth")
    fun setPhone(
        @Header("x-api-key") key: String,
        @Query("phone") phone: String
    ): Single<ResultModel>

    @POST("auth")
    fun setCode(
        @Header("x-api-key") key: String,
        @Query("phone") phone: String,
        @Query("code") code: String
    ): Single<TokenModel>

    /**
     * Paged: the caller passes the page number, and each page is a separate request.
     */
    @GET("search")
    fun getSearch(
        @Query("query") query: String,
        @Query("page") page: Int
    ): Single<List<Products>>

    @GET("table-booking")
    fun getTableBooking(): Single<ArrayList<Houses>>

    /**
     * Overloaded with the no-argument getDataItems below, which reads the home model from a
     * different path.
     */
    @GET("category/{category_id}")
    fun getDataItems(
        @Path("category_id") categoryId: Int,
        @Query("page") page: Int
    ): Single<List<Products>>

    /**
     * All requested ids travel as one path segment, so the caller joins them into a single string
     * first.
     */
    @GET("products/{goods}")
    fun getProducts(@Path("goods") ids: String): Single<ArrayList<Products>>

    /**
     * The same path without a trailing segment is also declared by getPaymentTypes and
     * getPickupAndLocationAddresses, and each parses the response into a different model. The
     * v2/basket/references path is a separate endpoint.
     */
    @GET("basket/v2/references/{goods}")
    fun getBasket(@Path("goods") ids: String): Single<BasketModel>

    @GET("basket/v2/references")
    fun getPaymentTypes(): Single<BasketModel>

    /**
     * The map becomes the request body, so its key names and value types must match what the
     * server accepts.
     */
    @POST("v2/order/checkout")
    fun checkout(@Body body: HashMap<String, Any>): Single<CheckoutModel>

    /**
     * Completable: no response body is read, only whether the call succeeded.
     */
    @PUT("order/update/{id}")
    fun changePaymentType(
        @Path("id") orderId: String,
        @Body paymentType: RequestBody
    ): Completable

    /**
     * The token is sent as a query parameter with the name exactly as written, in addition to any
     * Authorization header the interceptor adds.
     */
    @GET("order_info/{id}")
    fun getOrderInfo(
        @Path("id") id: String,
        @Query("tokent") token: String
    ): Single<PaymentStatusModel>

    /**
     * Form-encoded, so the device id goes in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("logout")
    fun logOut(
        @Field("deviceId") deviceId: String
    ): Completable

    @FormUrlEncoded
    @POST("token/send")
    fun setTokenForPush(
        @Field("deviceId") deviceId: String,
        @Field("pushToken") pushToken: String
    ): Completable

    @GET("favorites")
    fun getFavorites(): Single<List<Products>>

    /**
     * Each mutating favourites call returns the resulting favourites list, so callers can refresh
     * from the response without calling getFavorites again.
     */
    @POST("favorites/{good}")
    fun addFavorite(
        @Path("good") id: String
    ): Single<List<Products>>

    @DELETE("favorites/{goods}")
    fun deleteFavorites(
        @Path("goods") ids: String
    ): Single<List<Products>>

    @DELETE("favorites")
    fun deleteAllFavorites(): Single<List<Products>>

    @GET("contacts")
    fun getContacts(): Single<ContactsModel>

    @GET("feedbackTypes")
    fun getFeedbackTypes(): Single<List<TypeFeedbackModel>>

    @GET("me/orders")
    fun getMyOrders(): Single<List<MyOrdersModel>>

    /**
     * Overloaded: this version sends no page parameter, and the next one requests a given page.
     */
    @GET("notifications")
    fun getNotification(): Single<ArrayList<NotificationModel>>

    @GET("notifications")
    fun getNotification(@Query("page") page: Int): Single<ArrayList<NotificationModel>>

    /**
     * Retrofit omits null parts, which makes phone and email optional. The unnamed files part
     * takes ready-built MultipartBody.Part values, and null entries in the array are skipped.
     */
    @Multipart
    @POST("feedback")
    fun setFeedback(
        @Part("phone") phone: RequestBody?,
        @Part("email") email: RequestBody?,
        @Part("text") text: RequestBody,
        @Part("feedbackTypeId") typeFeedbackId: RequestBody,
        @Part files: Array<MultipartBody.Part?>
    ): Completable

    /**
     * The second argument is sent as the rating part, whatever its parameter name.
     */
    @Multipart
    @POST("order/feedback/{idOrder}")
    fun setFeedbackOrder(
        @Path("idOrder") idOrder: String,
        @Part("rating") firstName: RequestBody,
        @Part("comment") comment: RequestBody,
        @Part files: Array<MultipartBody.Part?>
    ): Completable

    /**
     * The absolute URL replaces the base URL, so TokenInterceptor adds no bearer token here. The
     * params map is sent as query parameters even though the header declares a form content type.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @POST("https://www.google.com/recaptcha/api/siteverify")
    fun verifyCaptcha(
        @QueryMap params: Map<String, String>
    ): Single<RecaptchaVerifyResponseModel>

    @GET("basket/v2/references")
    fun getPickupAndLocationAddresses(): Single<PickupAndLocationAddresses>

    /**
     * Reads the address list from me/addresses into OldAddressModel, while the v2 path below
     * returns AddressModel.
     */
    @GET("me/addresses")
    fun getMyAddress(): Single<ArrayList<OldAddressModel>>

    @GET("me")
    fun getProfileData(): Single<ProfileModel>

    /**
     * Every part is required here, including the photo, which is a ready-built part carrying its
     * own name and body.
     */
    @Multipart
    @POST("me")
    fun setProfileData(
        @Part("firstName") firstName: RequestBody,
        @Part("lastName") lastName: RequestBody,
        @Part("birthDate") birthDate: RequestBody,
        @Part("gender") gender: RequestBody,
        @Part personal_photo: MultipartBody.Part
    ): Single<ProfileModel>

    @GET("v2/minimal-version")
    fun getMinimalAppVersion(): Single<MinimalAppVersionModel>

    /**
     * Optional fields default to empty strings and are sent as empty values. Passing null
     * explicitly omits the field, because Retrofit skips null form fields. Returns the updated
     * address list.
     */
    @FormUrlEncoded
    @POST("v2/me/addresses")
    fun addNewAddress(
        @Field("city") city: String,
        @Field("street") street: String,
        @Field("home") home: String,
        @Field("coordinates") coordinates: String,
        @Field("entrance") entrance: String? = "",
        @Field("floor") floor: String? = "",
        @Field("apartment") apartment: String? = "",
        @Field("name") name: String? = ""
    ): Single<List<AddressModel>>

    @GET("v2/me/addresses")
    fun getDeliveryAddresses(): Single<List<AddressModel>>

    @GET("v2/basket/references")
    fun getPickupPoints(): Single<ChoosePickupModel>

    /**
     * Coordinates travel as one string and the cart sum as an integer form field.
     */
    @FormUrlEncoded
    @POST("v2/delivery/calculate")
    fun getDeliveryPrice(
        @Field("coordinates") coordinates: String,
        @Field("cartSum") cartSum: Int
    ): Single<ChooseAddressDeliveryPriceModel>

    /**
     * Both identifiers are nullable and null fields are dropped, so the caller can check either
     * raw coordinates or a saved address id.
     */
    @FormUrlEncoded
    @POST("v2/address/check")
    fun checkDeliveryAddressCoordinates(
        @Field("coordinates") coordinates: String?,
        @Field("addressId") addressId: String?,
        @Field("cartSum") cartSum: Int
    ): Single<CheckAddressModel>

    @GET("promotion/{promotionId}")
    fun getPromotion(@Path("promotionId") promotionId: String): Single<Promotions>

    /**
     * Absolute geocoder URL with its key fixed in the query string, so no bearer token is added.
     * Format defaults to json, and a null kind is left out of the query.
     */
    @GET("https://geocode-maps.yandex.ru/1.x/?apikey=YOUR_API_KEY")
    fun findDeliveryAddress(
        @Query("geocode") geocode: String,
        @Query("format") format: String = "json",
        @Query("kind") kind: String? = null
    ): Single<MapKitAddressModel>

    /**
     * Returns the address list that remains after deletion.
     */
    @DELETE("v2/me/addresses/{address}")
    fun deleteAddress(@Path("address") id: String): Single<List<AddressModel>>

    /**
     * Uses the same fields and defaults as addNewAddress, with the address id in the path.
     */
    @FormUrlEncoded
    @POST("v2/me/addresses/{id}")
    fun changeAddress(
        @Path("id") id: String,
        @Field("city") city: String,
        @Field("street") street: String,
        @Field("home") home: String,
        @Field("coordinates") coordinates: String,
        @Field("entrance") entrance: String? = "",
        @Field("floor") floor: String? = "",
        @Field("apartment") apartment: String? = "",
        @Field("name") name: String? = ""
    ): Single<List<AddressModel>>

    @GET("v2/home")
    fun getDataItems(): Single<HomeModel>

    /**
     * Parses BasketProducts from the v2 path, unlike getBasket, which uses basket/v2/references.
     */
    @GET("v2/basket/references/{goods}")
    fun getBasketGoods(@Path("goods") ids: String): Single<BasketProducts>
}
