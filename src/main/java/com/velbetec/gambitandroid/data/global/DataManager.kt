package com.velbetec.gambitandroid.data.global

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
 * Every call is asynchronous. Results come as an RxJava Single, or as a Completable where only
 * success or failure matters.
 */
interface DataManager {

    /**
     * The order payload is a free-form map. No key or value type is checked at this layer.
     */
    fun checkout(body: HashMap<String, Any>): Single<CheckoutModel>

    /**
     * Returns OldAddressModel items. getDeliveryAddresses and the add, change and delete calls all
     * use AddressModel instead.
     */
    fun getMyAddresses(): Single<ArrayList<OldAddressModel>>

    //удаление адреса
    fun deleteAddress(id: String): Single<List<AddressModel>>

    //получение стоиммости доставки
    fun getBasketDeliveryPrice(ids: String): Single<BasketModel>

    /**
     * ids is one string, not a list. Callers must join several ids into it in the form the server
     * expects.
     */
    fun getBasketPrices(ids: String): Single<BasketProducts>

    /**
     * Returns the same BasketModel type as getBasketDeliveryPrice.
     */
    fun getPaymentTypes(): Single<BasketModel>

    //Поиск по товарам
    fun getSearch(query: String, pagingPos: Int): Single<List<Products>>

    //Метод получения всех товаров на главной
    fun getHome(): Single<HomeModel>

    //Метод получения минимальной версии приложения
    fun getMinimalAppVersion(): Single<MinimalAppVersionModel>

    //метод для получения категории с товарами
    fun getCategory(category_id: Int, pagingPos: Int): Single<List<Products>>

    //отправка номера телефона
    fun setPhone(
        key: String,
        phone: String
    ): Single<ResultModel>

    //подтверждение смс кода
    fun setCode(
        key: String, phone: String, code: String
    ): Single<TokenModel>

    //получение данных профиля
    fun getProfileData(): Single<ProfileModel>

    //получение моих заказов
    fun getMyOrders(): Single<List<MyOrdersModel>>

    //выход с приложения
    fun logOut(deviceId: String): Completable

    //Регистрация устройства для push
    fun registrationDeviceForPush(deviceId: String, token: String): Completable

    //Метод получения избранного
    fun getFavorites(): Single<List<Products>>

    //Метод добавления в избранное
    fun addFavorite(id: String): Single<List<Products>>

    //Удаление из избранного
    fun deleteFavorites(ids: String): Single<List<Products>>

    //удаление всех продуктов из избранного
    fun deleteAllFavorites(): Single<List<Products>>

    //Получение push уведомлений
    fun getNotification(): Single<ArrayList<NotificationModel>>

    //Получение push уведомлений по страницам
    fun getNotification(page: Int): Single<ArrayList<NotificationModel>>

    //получение данных об одной акции
    fun getPromotion(idPromotion: String): Single<Promotions>

    //метод обновления профиля пользователя
    fun setProfileData(
        firstName: RequestBody,
        lastName: RequestBody,
        birthDate: RequestBody,
        gender: RequestBody,
        personal_photo: MultipartBody.Part
    ): Single<ProfileModel>

    //отправка отзыва о заказе
    fun setFeedBackComment(
        idOrder: String, rating: RequestBody,
        comment: RequestBody, files: Array<MultipartBody.Part?>
    ): Completable

    //метод получения типа отзывов
    fun getFeedbackTypes(): Single<List<TypeFeedbackModel>>

    //метод отправления отзывов
    fun setFeedBack(
        phone: RequestBody?,
        email: RequestBody?,
        text: RequestBody,
        typeFeedbackId: RequestBody,
        files: Array<MultipartBody.Part?>
    ): Completable

    //Получение контактов
    fun getContacts(): Single<ContactsModel>

    //Метод получения бронирования комнат
    fun getTableBooking(): Single<ArrayList<Houses>>

    //получение данных для корзины. Получение всех продуктов в корзине.
    fun getProducts(ids: String): Single<ArrayList<Products>>

    //получения информации об оплате заказа
    fun getOrderInfo(orderId: String, token: String): Single<PaymentStatusModel>

    //метод изменения метода оплаты
    fun changePaymentType(orderId: String, body: RequestBody): Completable

    /**
     * Takes captcha verification parameters as string pairs.
     */
    fun checkCaptcha(map: Map<String, String>): Single<RecaptchaVerifyResponseModel>

    fun getPickupPoints(): Single<ChoosePickupModel>

    /**
     * coordinates is a string, not numbers. basketPrice is an Int, so the basket sum must be in
     * whole units before calling.
     */
    fun getDeliveryPrice(coordinates: String, basketPrice: Int): Single<ChooseAddressDeliveryPriceModel>

    /**
     * Resolves a coordinates string to a MapKitAddressModel.
     */
    fun findDeliveryAddress(coordinates: String): Single<MapKitAddressModel>

    /**
     * city, street, home and coordinates are required, while entrance, floor, apartment and name
     * may be null. The result is a list of AddressModel, not the single new address.
     */
    fun addNewDeliveryAddress(
        city: String,
        street: String,
        home: String,
        coordinates: String,
        entrance: String?,
        floor: String?,
        apartment: String?,
        name: String?
    ): Single<List<AddressModel>>

    /**
     * Same field rules as addNewDeliveryAddress, plus the id of the address being changed.
     */
    fun changeDeliveryAddress(
        id: String,
        city: String,
        street: String,
        home: String,
        coordinates: String,
        entrance: String?,
        floor: String?,
        apartment: String?,
        name: String?
    ): Single<List<AddressModel>>

    fun getDeliveryAddresses(): Single<List<AddressModel>>

    /**
     * coordinates and addressId are both nullable, so either may be left out. cartSum is always
     * required.
     */
    fun checkDeliveryAddressCoordinates(
        coordinates: String?,
        addressId: String?,
        cartSum: Int
    ): Single<CheckAddressModel>

    /**
     * Pickup and location addresses come in one response, separate from getPickupPoints.
     */
    fun getPickupAndLocationAddresses(): Single<PickupAndLocationAddresses>

}
