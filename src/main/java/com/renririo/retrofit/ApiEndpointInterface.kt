/*
 * Declares the app's HTTP API for Retrofit. Each method maps to one relative path, resolved
 * against the base URL of the Retrofit instance that implements it, and returns a Call that sends
 * nothing until execute() or enqueue() runs it. GET methods carry their inputs as URL query
 * parameters, POST methods send form-encoded fields, and the photo upload is multipart. Every
 * method except requestToLogin also sends an auth_key header, so only login can run before a key
 * is held.
 */
package com.renririo.retrofit

import com.renririo.model.AddressInfo
import com.renririo.model.BannerInfo
import com.renririo.model.BookingListInfo
import com.renririo.model.CityInfo
import com.renririo.model.FuelTypeInfo
import com.renririo.model.ImageInfo
import com.renririo.model.LoginInfo
import com.renririo.model.MyVehicleInfo
import com.renririo.model.PackageList
import com.renririo.model.PackageTypeInfo
import com.renririo.model.booking.BookingDetailsInfo
import com.renririo.model.brands.BrandsInfo
import com.renririo.model.categoryPackage.CategoryPackageInfo
import com.renririo.model.home.HomeInfo
import com.renririo.model.packageCart.PackageCartInfo
import com.renririo.model.packageDetails.PackageDetailsInfo
import com.belvoza.model.appointmentDetails.AppointmentDetailsInfo

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Annotations set each parameter's role, but callers pass arguments by position, and nearly all
 * are String. Swapping two of them still compiles and sends wrong values.
 */
interface ApiEndpointInterface {

    /**
     * Both filters go out as percent-encoded query parameters.
     */
    @GET("Packageinfo/get_banner_list")
    fun requestToGetBanners(
        @Query("super_admin_id") super_admin_id: String,
        @Query("vehicle_type") vehicle_type: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<BannerInfo>>

    /**
     * Returns a single object, not a list; its informationId and packageId are the values
     * requestToAddToCart posts as fields.
     */
    @GET("Packageinfo/get_package_details")
    fun requestToGetPackageDetails(
        @Query("user_id") user_id: String,
        @Query("vehicle_id") vehicle_id: String,
        @Query("package_id") package_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String): Call<PackageDetailsInfo>

    @GET("vehicleinfo/get_vehicle_list_info")
    fun requestToGetVehicleList(
        @Query("user_id") user_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String
    ) : Call<ArrayList<MyVehicleInfo>>

    /**
     * promocode is non-null, so a value must always be supplied; Retrofit drops only a null.
     * PackageCartInfo carries the matching promocode and promocodeDiscountPrice fields.
     */
    @GET("Cartinfo/get_cart_list_info")
    fun requestToGetCartList(
        @Query("user_id") user_id: String,
        @Query("vehicle_id") vehicle_id: String,
        @Query("promocode") promocode: String,
        @Header("auth_key") auth_key: String
    ): Call<PackageCartInfo>

    @GET("Addressinfo/get_address_list")
    fun requestToGetAddressList(
        @Query("user_id") user_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<AddressInfo>>

    /**
     * Sends six query parameters plus the auth_key header, and reads the reply as one
     * CategoryPackageInfo wrapper, not a list.
     */
    @GET("Packageinfo/get_package_list")
    fun requestToGetCategoryPackageDetails(
        @Query("package_type_id") package_type_id: String,
        @Query("user_id") user_id: String,
        @Query("vehicle_id") vehicle_id: String,
        @Query("vehicle_type") vehicle_type: String,
        @Query("model_id") model_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String
    ): Call<CategoryPackageInfo>

    /**
     * Keyed by order_id alone. No user_id is sent, so auth_key is the only per-user value in the
     * request.
     */
    @GET("Ordersinfo/get_order_details")
    fun requestToGetBookingDetails(
        @Query("order_id") order_id: String,
        @Header("auth_key") auth_key: String): Call<BookingDetailsInfo>

    @GET("Ordersinfo/get_order_list_info")
    fun requestToGetBookingList(
        @Query("user_id") user_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<BookingListInfo>>

    /**
     * All four parameters are nullable, and Retrofit leaves out any query or header whose value is
     * null instead of sending it empty. For example, a null vehicle_id yields a URL without that
     * key.
     */
    @GET("Dashboardinfo")
    fun requestToGetDashboardDetails(
        @Query("user_id") user_id: String?,
        @Query("vehicle_id") vehicle_id: String?,
        @Query("super_admin_id") super_admin_id: String?,
        @Header("auth_key") auth_key: String?
    ): Call<HomeInfo>

    @GET("Brands/get_brands_list")
    fun requestToGetBrandList(
        @Query("super_admin_id") super_admin_id: String,
        @Query("vehicle_type") vehicle_type: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<BrandsInfo>>

    /**
     * Only auth_key is nullable here; if it is null, the request goes out with no auth_key header
     * at all.
     */
    @GET("Vehicleinfo/get_city_list")
    fun requestToGetCityList(
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String?
    ): Call<ArrayList<CityInfo>>

    /**
     * Takes no query filters, only the header, so every caller sends the same URL.
     */
    @GET("Fueltype/get_fueltypelist")
    fun requestToGetFuelList(@Header("auth_key") auth_key: String): Call<ArrayList<FuelTypeInfo>>

    @GET("Packageinfo/get_package_info_list")
    fun requestToGetPackageInfoList(
        @Query("user_id") user_id: String,
        @Query("model_id") model_id: String,
        @Query("package_type") package_type: String,
        @Query("vehicle_id") vehicle_id: String,
        @Query("vehicle_type") vehicle_type: String,
        @Query("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<PackageList>>

    /**
     * Despite its name, this hits get_package_type_list and yields PackageTypeInfo items.
     * PackageList results come from requestToGetPackageInfoList and requestToSearchServices.
     */
    @GET("Packageinfo/get_package_type_list")
    fun requestToGetPackageList(
        @Query("user_id") user_id: String?,
        @Query("model_id") model_id: String?,
        @Query("vehicle_id") vehicle_id: String?,
        @Query("vehicle_type") vehicle_type: String?,
        @Query("super_admin_id") super_admin_id: String?,
        @Header("auth_key") auth_key: String?): Call<ArrayList<PackageTypeInfo>>

    /**
     * keyword can be passed as typed, because Retrofit percent-encodes spaces and symbols in query
     * values.
     */
    @GET("Packageinfo/search_package")
    fun requestToSearchServices(
        @Query("user_id") user_id: String,
        @Query("vehicle_id") vehicle_id: String,
        @Query("super_admin_id") super_admin_id: String,
        @Query("model_id") model_id: String,
        @Query("keyword") keyword: String,
        @Query("vehicle_type") vehicle_type: String,
        @Header("auth_key") auth_key: String
    ): Call<ArrayList<PackageList>>

    /**
     * City and state travel as free text. The reply is parsed as a PackageTypeInfo list, the same
     * type requestToGetPackageList returns.
     */
    @GET("Vehicleinfo/check_city_available")
    fun requestToVerifyCityAvailability(
        @Query("super_admin_id") super_admin_id: String,
        @Query("city_name") city_name: String,
        @Query("state_name") state_name: String,
        @Header("auth_key") auth_key: String): Call<ArrayList<PackageTypeInfo>>

    /**
     * workshop_id is an HTTP header, not a query parameter, so only appointment_id appears in the
     * URL.
     */
    @GET("Appoinmentlist/get_appoitment_details")
    fun requestToGetAppointmentDetails(
        @Query("appointment_id") appointment_id:String,
        @Header("workshop_id") workshop_id:String,
        @Header("auth_key") auth_key: String):
            Call<AppointmentDetailsInfo>

    /**
     * The four fields become a form body, and a null field is dropped from it. For example, a null
     * devices_id sends only three pairs.
     */
    @FormUrlEncoded
    @POST("Authentication/user_auth")
    fun requestToLogin(
        @Field("super_admin_id") super_admin_id: String?,
        @Field("country_code") countryCode: String?,
        @Field("mobile_number") mobile_number: String?,
        @Field("devices_id") devices_id: String?
    ): Call<LoginInfo>

    /**
     * auth_key is the first positional argument here, unlike most methods. Coordinates are
     * strings, so their format is whatever the caller produces.
     */
    @FormUrlEncoded
    @POST("Addressinfo/save_new_address")
    fun requestToAddAddress(
        @Header("auth_key") auth_key: String?,
        @Field("user_id") user_id: String?,
        @Field("delivery_lat") delivery_lat: String?,
        @Field("delivery_long") delivery_long: String?,
        @Field("customer_lat") customer_lat: String?,
        @Field("customer_long") customer_long: String?,
        @Field("delivery_address") delivery_address: String?,
        @Field("customer_address") customer_address: String?,
        @Field("delivery_house_no") delivery_house_no: String?,
        @Field("delivery_land_mark") delivery_land_mark: String?,
        @Field("delivery_pincode") delivery_pincode: String?,
        @Field("address_type") address_type: String?,
        @Field("city") city: String?,
        @Field("state") state: String?): Call<List<LoginInfo>>

    @FormUrlEncoded
    @POST("Auth/update_user_devices_id")
    fun requestToUpdateFirebaseToken(
        @Field("user_id") user_id: String?,
        @Field("devices_id") devices_id: String?,
        @Header("auth_key") auth_key: String?): Call<LoginInfo>

    @FormUrlEncoded
    @POST("Profile/update_customer_info")
    fun requestToUpdateUserDetails(
        @Field("user_id") user_id: String?,
        @Field("customer_name") customer_name: String?,
        @Field("customer_email") customer_email: String?,
        @Header("auth_key") auth_key: String?): Call<LoginInfo>

    @Multipart
    @POST("Profile/save_profile_photo")
    fun uploadUserPhoto(
        @Part("user_id") user_id: RequestBody?,
        @Part name: MultipartBody.Part?,
        @Header("auth_key") auth_key: String?): Call<ImageInfo>

    /**
     * Returns a raw ResponseBody with no conversion. The caller must read or close it, or the
     * underlying connection stays held.
     */
    @FormUrlEncoded
    @POST("Addressinfo/delete_address")
    fun requestToDeleteAddress(
        @Header("auth_key") auth_key: String,
        @Field("address_id") address_id: String): Call<ResponseBody>

    /**
     * Sends both display names and ids for brand, model and fuel type. Each pair must match, and
     * nothing here checks that.
     */
    @FormUrlEncoded
    @POST("vehicleinfo/save_new_vehicle")
    fun requestToAddVehicle(
        @Field("user_id") user_id: String?,
        @Field("super_admin_id") super_admin_id: String?,
        @Field("vehicle_type") vehicle_type: String?,
        @Field("brand_name") brand_name: String?,
        @Field("model_name") model_name: String?,
        @Field("brand_id") brand_id: String?,
        @Field("model_id") model_id: String?,
        @Field("vehicle_number") vehicle_number: String?,
        @Field("vehicle_fuel_type") vehicle_fuel_type: String?,
        @Field("fuel_type_id") fuel_type_id: String?,
        @Header("auth_key") auth_key: String?): Call<MyVehicleInfo>

    /**
     * Every argument is non-null, so all five fields and the header are always sent.
     */
    @FormUrlEncoded
    @POST("Cartinfo/add_to_cart")
    fun requestToAddToCart(
        @Field("information_id") information_id: String,
        @Field("package_id") package_id: String,
        @Field("user_id") user_id: String,
        @Field("vehicle_id") vehicle_id: String,
        @Field("super_admin_id") super_admin_id: String,
        @Header("auth_key") auth_key: String): Call<ArrayList<PackageDetailsInfo>>

    /**
     * Unlike add-to-cart, this sends no information_id. All inputs are nullable, so a null
     * package_id is dropped from the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("Cartinfo/remove_cart_item")
    fun requestToRemoveFromCart(
        @Field("package_id") package_id: String?,
        @Field("user_id") user_id: String?,
        @Field("vehicle_id") vehicle_id: String?,
        @Field("super_admin_id") super_admin_id: String?,
        @Header("auth_key") auth_key: String?): Call<ArrayList<PackageDetailsInfo>>

    /**
     * services_details and payment_details are each a single form string, so any structured data
     * must be serialized before this call.
     */
    @FormUrlEncoded
    @POST("Ordersinfo/order_place")
    fun requestToBookAppointment(
        @Field("user_id") user_id: String?,
        @Field("super_admin_id") super_admin_id: String?,
        @Field("vehicle_id") vehicle_id: String?,
        @Field("address_id") address_id: String?,
        @Field("services_details") services_details: String?,
        @Field("date_of_service") date_of_service: String?,
        @Field("preferred_time") preferred_time: String?,
        @Field("payment_details") payment_details: String?,
        @Field("promocode") promocode: String?,
        @Header("auth_key") auth_key: String?
    ): Call<ArrayList<MyVehicleInfo>>

    /**
     * The reply is read as MyVehicleInfo items, the same type requestToBookAppointment uses.
     */
    @FormUrlEncoded
    @POST("Feedbackinfo/save_feedback")
    fun requestToSubmitRequest(
        @Field("user_id") user_id: String?,
        @Field("super_admin_id") super_admin_id: String?,
        @Field("vehicle_id") vehicle_id: String?,
        @Field("title") title: String?,
        @Field("description") description: String?,
        @Header("auth_key") auth_key: String?
    ): Call<ArrayList<MyVehicleInfo>>
}
