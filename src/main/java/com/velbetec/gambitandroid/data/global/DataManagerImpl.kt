/*
 * Implements the data layer by passing every DataManager call straight to the GambitApi instance
 * it holds and returning that call's Single or Completable unchanged. No method here adds
 * scheduling, caching, retries, mapping or error handling, so threading and failures are left to
 * whoever subscribes. Several methods reach api members under different names or overloads, so
 * check both sides when renaming either one.
 */
package com.velbetec.gambitandroid.data.global

import com.velbetec.gambitandroid.data.global.network.GambitApi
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
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The api property is a var, so it can be replaced after construction. Each method reads it at
 * call time, so a replacement affects only calls made afterwards.
 */
class DataManagerImpl(var api: GambitApi) : DataManager {

    /**
     * Both coordinates and addressId are nullable and are forwarded as given, so the caller
     * decides which one identifies the address. cartSum is passed through unchanged.
     */
    override fun checkDeliveryAddressCoordinates(coordinates: String?, addressId: String?, cartSum: Int): Single<CheckAddressModel> {
        return api.checkDeliveryAddressCoordinates(coordinates, addressId, cartSum)
    }

    override fun getDeliveryAddresses(): Single<List<AddressModel>> {
        return api.getDeliveryAddresses()
    }

    /**
     * Forwards to api.changeAddress, with the id first. The optional entrance, floor, apartment
     * and name stay null when they are absent.
     */
    override fun changeDeliveryAddress(id: String, city: String, street: String, home: String, coordinates: String, entrance: String?, floor: String?, apartment: String?, name: String?): Single<List<AddressModel>> {
        return api.changeAddress(id, city, street, home, coordinates, entrance, floor, apartment, name)
    }

    /**
     * Forwards to api.addNewAddress with the same field order as changeDeliveryAddress, minus the
     * id.
     */
    override fun addNewDeliveryAddress(city: String, street: String, home: String, coordinates: String, entrance: String?, floor: String?, apartment: String?, name: String?): Single<List<AddressModel>> {
        return api.addNewAddress(city, street, home, coordinates, entrance, floor, apartment, name)
    }

    override fun findDeliveryAddress(coordinates: String): Single<MapKitAddressModel> {
        return api.findDeliveryAddress(coordinates)
    }

    override fun getDeliveryPrice(coordinates: String, basketPrice: Int): Single<ChooseAddressDeliveryPriceModel> {
        return api.getDeliveryPrice(coordinates, basketPrice)
    }

    override fun getPickupPoints(): Single<ChoosePickupModel> {
        return api.getPickupPoints()
    }

    override fun getPickupAndLocationAddresses(): Single<PickupAndLocationAddresses> {
        return api.getPickupAndLocationAddresses()
    }

    /**
     * Forwards the map to api.verifyCaptcha as it is; no keys are added or checked here.
     */
    override fun checkCaptcha(map: Map<String, String>): Single<RecaptchaVerifyResponseModel> {
        return api.verifyCaptcha(map)
    }

    override fun changePaymentType(orderId: String, body: RequestBody): Completable {
        return api.changePaymentType(orderId, body)
    }

    override fun getOrderInfo(orderId: String, token: String): Single<PaymentStatusModel> {
        return api.getOrderInfo(orderId, token)
    }

    override fun getProducts(ids: String): Single<ArrayList<Products>> {
        return api.getProducts(ids)
    }

    override fun getTableBooking(): Single<ArrayList<Houses>> {
        return api.getTableBooking()
    }

    override fun getContacts(): Single<ContactsModel> {
        return api.getContacts()
    }

    /**
     * Arguments are passed in the order phone, email, typeFeedbackId, text, files, so text and
     * typeFeedbackId swap places compared with this method's own parameters. Keep that mapping if
     * either signature changes.
     */
    override fun setFeedBack(phone: RequestBody?, email: RequestBody?, text: RequestBody, typeFeedbackId: RequestBody, files: Array<MultipartBody.Part?>): Completable {
        return api.setFeedback(phone, email, typeFeedbackId, text, files)
    }

    override fun getFeedbackTypes(): Single<List<TypeFeedbackModel>> {
        return api.getFeedbackTypes()
    }

    /**
     * Forwards to api.setFeedbackOrder. The files array may hold null parts, and they are passed
     * through untouched.
     */
    override fun setFeedBackComment(idOrder: String, rating: RequestBody, comment: RequestBody, files: Array<MultipartBody.Part?>): Completable {
        return api.setFeedbackOrder(idOrder, rating, comment, files)
    }

    override fun setProfileData(
        firstName: RequestBody,
        lastName: RequestBody,
        birthDate: RequestBody,
        gender: RequestBody,
        personal_photo: MultipartBody.Part
    ): Single<ProfileModel> {
        return api.setProfileData(firstName, lastName, birthDate, gender, personal_photo)
    }

    override fun getPromotion(idPromotion: String): Single<Promotions> {
        return api.getPromotion(idPromotion)
    }

    /**
     * This is the paged overload. The no-argument version below calls a separate api overload
     * instead of passing a default page.
     */
    override fun getNotification(page: Int): Single<ArrayList<NotificationModel>> {
        return api.getNotification(page)
    }

    override fun getNotification(): Single<ArrayList<NotificationModel>> {
        return api.getNotification()
    }

    override fun deleteAllFavorites(): Single<List<Products>> {
        return api.deleteAllFavorites()
    }

    override fun deleteFavorites(ids: String): Single<List<Products>> {
        return api.deleteFavorites(ids)
    }

    override fun addFavorite(id: String): Single<List<Products>> {
        return api.addFavorite(id)
    }

    /**
     * Maps to api.setTokenForPush, with deviceId before token.
     */
    override fun registrationDeviceForPush(deviceId: String, token: String): Completable {
        return api.setTokenForPush(deviceId, token)
    }

    override fun logOut(deviceId: String): Completable {
        return api.logOut(deviceId)
    }

    override fun getMyOrders(): Single<List<MyOrdersModel>> {
        return api.getMyOrders()
    }

    override fun getProfileData(): Single<ProfileModel> {
        return api.getProfileData()
    }

    override fun setCode(key: String, phone: String, code: String): Single<TokenModel> {
        return api.setCode(key, phone, code)
    }

    override fun setPhone(key: String, phone: String): Single<ResultModel> {
        return api.setPhone(key, phone)
    }

    override fun checkout(body: HashMap<String,Any>): Single<CheckoutModel> {
        return api.checkout(body)
    }

    /**
     * Forwards to api.getMyAddress, which returns OldAddressModel items. It is separate from
     * getDeliveryAddresses and its AddressModel list.
     */
    override fun getMyAddresses(): Single<ArrayList<OldAddressModel>>{
       return api.getMyAddress()
    }

    override fun deleteAddress(id: String): Single<List<AddressModel>>{
        return api.deleteAddress(id)
    }

    /**
     * Calls api.getBasket. getPaymentTypes below also returns a BasketModel, but through its own
     * api call that takes no ids.
     */
    override fun getBasketDeliveryPrice(ids: String): Single<BasketModel>{
        return api.getBasket(ids)
    }

    override fun getPaymentTypes(): Single<BasketModel>{
        return api.getPaymentTypes()
    }

    /**
     * Calls api.getBasketGoods with the same ids string that getBasketDeliveryPrice takes.
     */
    override fun getBasketPrices(ids: String): Single<BasketProducts>{
        return api.getBasketGoods(ids)
    }

    override fun getSearch(query: String, pagingPos: Int): Single<List<Products>> {
        return api.getSearch(query, pagingPos)
    }

    /**
     * Uses the no-argument api.getDataItems. getCategory at the end uses its two-argument
     * overload.
     */
    override fun getHome(): Single<HomeModel> {
        return api.getDataItems()
    }

    override fun getMinimalAppVersion(): Single<MinimalAppVersionModel> {
        return api.getMinimalAppVersion()
    }

    override fun getFavorites(): Single<List<Products>> {
        return api.getFavorites()
    }

    /**
     * Passes category_id and pagingPos in that order, so category 5, page 2 becomes
     * getDataItems(5, 2).
     */
    override fun getCategory(category_id: Int, pagingPos: Int): Single<List<Products>> {
        return api.getDataItems(category_id, pagingPos)
    }
}
