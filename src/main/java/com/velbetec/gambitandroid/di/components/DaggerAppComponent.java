/*
 * Wires the app's object graph with Dagger. One root component, built from an Android Context,
 * holds a cached provider for each app-wide object and passes these objects into activities,
 * fragments and the BasketClass and FavoriteClass holders through their members injectors.
 * initialize sets up the providers once, in dependency order, but nothing behind them is made
 * until the first get(); after that the same instance comes back for the life of this component.
 * Twelve feature builders each make a small child component that keeps a reference to the root and
 * reads the root's provider fields directly, so every screen shares the same basket, favorites,
 * preferences, analytics and network stack. Only the address-choosing child adds a provider of its
 * own, a location manager cached per child instance.
 */
package com.velbetec.gambitandroid.di.components;

import android.content.Context;

import com.velbetec.gambitandroid.MainActivity;
import com.velbetec.gambitandroid.MainActivity_MembersInjector;
import com.velbetec.gambitandroid.SplashLoadActivity;
import com.velbetec.gambitandroid.SplashLoadActivity_MembersInjector;
import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManager;
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManagerImpl;
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManagerImpl_Factory;
import com.velbetec.gambitandroid.data.global.network.GambitApi;
import com.velbetec.gambitandroid.data.global.network.TokenInterceptor;
import com.velbetec.gambitandroid.data.global.network.TokenInterceptor_Factory;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.di.components.basket.BasketComponent;
import com.velbetec.gambitandroid.di.components.checkout.CheckoutComponent;
import com.velbetec.gambitandroid.di.components.chooseaddress.ChooseAddressComponent;
import com.velbetec.gambitandroid.di.components.detail_good.DetailGoodComponent;
import com.velbetec.gambitandroid.di.components.favorite.FavoriteComponent;
import com.velbetec.gambitandroid.di.components.home.HomeComponent;
import com.velbetec.gambitandroid.di.components.new_address.NewAddressComponent;
import com.velbetec.gambitandroid.di.components.notification.NotificationComponent;
import com.velbetec.gambitandroid.di.components.ordercompletion.OrderCompletionComponent;
import com.velbetec.gambitandroid.di.components.profile.ProfileComponent;
import com.velbetec.gambitandroid.di.components.search.SearchComponent;
import com.velbetec.gambitandroid.di.components.webviewpayment.WebViewPaymentComponent;
import com.velbetec.gambitandroid.di.module.AddressModule;
import com.velbetec.gambitandroid.di.module.AddressModule_ProvideBasketFactory;
import com.velbetec.gambitandroid.di.module.AnalyticsModule;
import com.velbetec.gambitandroid.di.module.AnalyticsModule_ProvideAnalyticsFactory;
import com.velbetec.gambitandroid.di.module.BasketModule;
import com.velbetec.gambitandroid.di.module.BasketModule_ProvideBasketFactory;
import com.velbetec.gambitandroid.di.module.FavoriteClassModule;
import com.velbetec.gambitandroid.di.module.FavoriteClassModule_ProvideBasketFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideCacheFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideDataManagerFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideGitHubApiFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.velbetec.gambitandroid.di.module.NetworkModule_ProvideRetrofitFactory;
import com.velbetec.gambitandroid.di.module.PrefsModule;
import com.velbetec.gambitandroid.di.module.PrefsModule_ProvideSharedPreferenceFactory;
import com.velbetec.gambitandroid.presentation.AddressesClass;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.BasketClass_MembersInjector;
import com.velbetec.gambitandroid.presentation.FavoriteClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass_MembersInjector;
import com.velbetec.gambitandroid.presentation.util.FirebaseNonFatalErrorInterceptor;
import com.velbetec.gambitandroid.presentation.util.FirebaseNonFatalErrorInterceptor_Factory;
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerFragment;
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.basket.BasketFragment;
import com.velbetec.gambitandroid.ui.basket.BasketFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment;
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.map.ChooseAddressFragment;
import com.velbetec.gambitandroid.ui.checkout.map.ChooseAddressFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressFragment;
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui.OrderCompletionFragment;
import com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui.OrderCompletionFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.success.FragmentSuccessOrder;
import com.velbetec.gambitandroid.ui.checkout.success.FragmentSuccessOrder_MembersInjector;
import com.velbetec.gambitandroid.ui.checkout.webviewpayment.WebViewPaymentFragment;
import com.velbetec.gambitandroid.ui.checkout.webviewpayment.WebViewPaymentFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment;
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.detail_good_activity.DetailProductFragment;
import com.velbetec.gambitandroid.ui.detail_good_activity.DetailProductFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment;
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.home.HomeFragment;
import com.velbetec.gambitandroid.ui.home.HomeFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.menu.book_tabke.ActivityBookTable;
import com.velbetec.gambitandroid.ui.menu.book_tabke.ActivityBookTable_MembersInjector;
import com.velbetec.gambitandroid.ui.menu.contacts.ActivityContacts;
import com.velbetec.gambitandroid.ui.menu.contacts.ActivityContacts_MembersInjector;
import com.velbetec.gambitandroid.ui.menu.feedback.ActivityFeedback;
import com.velbetec.gambitandroid.ui.menu.feedback.ActivityFeedback_MembersInjector;
import com.velbetec.gambitandroid.ui.menu.feedback.FeedbackPresenter;
import com.velbetec.gambitandroid.ui.notification.NotificationsFragment;
import com.velbetec.gambitandroid.ui.notification.NotificationsFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.ProfileFragment;
import com.velbetec.gambitandroid.ui.profile.ProfileFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataFragment;
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment;
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersFragment;
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.CommentFragment;
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.CommentFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.DetailOrderFragment;
import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.DetailOrderFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment;
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.profile.pin.ProfilePinEnterFragment;
import com.velbetec.gambitandroid.ui.profile.pin.ProfilePinEnterFragment_MembersInjector;
import com.velbetec.gambitandroid.ui.search.SearchFragment;
import com.velbetec.gambitandroid.ui.search.SearchFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root component. An instance can only be obtained through builder(), because the constructor is
 * private. Each instance owns its own set of cached providers, so two components built from the
 * same Context would hold two separate baskets, preference stores and API clients.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider field here is assigned once in initialize and not reassigned afterwards. The
   * child component classes below read these fields directly through their parent reference rather
   * than through accessor methods.
   */
  private Provider<BasketClass> provideBasketProvider;

  private Provider<FavoriteClass> provideFavoriteProvider;

  /**
   * Shared preference storage. The main activity, most fragments, the token interceptor and the
   * error-reporting interceptor all receive the same instance from this provider.
   */
  private Provider<PreferenceStorage> provideSharedPreferenceProvider;

  private Provider<Analytics> provideAnalyticsProvider;

  /**
   * DataManager is the top of the network chain. Any get() here may build the whole chain the
   * first time.
   */
  private Provider<DataManager> provideDataManagerProvider;

  /**
   * Addresses holder, built from the Context alone, with no link to the network bindings.
   */
  private Provider<AddressesClass> provideAddressesProvider;

  /**
   * Wraps the Context passed to the builder. It is the root input for the preferences, basket,
   * favorites, analytics, cache, error interceptor and addresses bindings, and for the location
   * manager in the address-choosing child.
   */
  private Provider<Context> contextProvider;

  private Provider<Cache> provideCacheProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<TokenInterceptor> tokenInterceptorProvider;

  private Provider<FirebaseNonFatalErrorInterceptor> firebaseNonFatalErrorInterceptorProvider;

  /**
   * Depends on four other providers (logging, token, error and cache), so it can only be created
   * after those fields are assigned in initialize.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Holds the GambitApi built from Retrofit. In this component only the DataManager binding reads
   * it.
   */
  private Provider<GambitApi> provideGitHubApiProvider;

  /**
   * All setup is delegated to initialize. The module objects and the Context come from
   * Builder.build, which has already rejected a missing Context.
   */
  private DaggerAppComponent(AddressModule addressModuleParam, BasketModule basketModuleParam,
      NetworkModule networkModuleParam, FavoriteClassModule favoriteClassModuleParam,
      PrefsModule prefsModuleParam, AnalyticsModule analyticsModuleParam, Context contextParam) {
    initialize(addressModuleParam, basketModuleParam, networkModuleParam, favoriteClassModuleParam, prefsModuleParam, analyticsModuleParam, contextParam);

  }

  /**
   * Self-reference handed to each child builder. As a field initializer it is set before the
   * constructor body calls initialize.
   */
  private final DaggerAppComponent appComponent = this;

  /**
   * Entry point. Callers must pass a Context through context(...) before calling build(), or
   * build() throws.
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Order matters here: each Factory.create call receives the current value of the provider fields
   * it depends on, so a field must be assigned above every line that passes it. For example, the
   * token-interceptor line captures provideSharedPreferenceProvider, and the OkHttpClient line
   * captures four providers. Moving either line above its inputs would hand a null provider to the
   * factory. Every binding except the Context is wrapped in DoubleCheck, which builds the value on
   * the first get() under a lock and returns that same instance from then on.
   */
  private void initialize(final AddressModule addressModuleParam,
      final BasketModule basketModuleParam, final NetworkModule networkModuleParam,
      final FavoriteClassModule favoriteClassModuleParam, final PrefsModule prefsModuleParam,
      final AnalyticsModule analyticsModuleParam, final Context contextParam) {
    // InstanceFactory creates nothing; every get() returns the very Context given to the builder.
    this.contextProvider = InstanceFactory.create(contextParam);
    // Preferences come first because both the token interceptor and the error-reporting
    // interceptor take this provider as input.
    this.provideSharedPreferenceProvider = DoubleCheck.provider(PrefsModule_ProvideSharedPreferenceFactory.create(prefsModuleParam, contextProvider));
    this.provideBasketProvider = DoubleCheck.provider(BasketModule_ProvideBasketFactory.create(basketModuleParam, contextProvider));
    this.provideFavoriteProvider = DoubleCheck.provider(FavoriteClassModule_ProvideBasketFactory.create(favoriteClassModuleParam, contextProvider));
    this.provideAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsFactory.create(analyticsModuleParam, contextProvider));
    // The network chain starts with bindings that need only the module or the Context. It then
    // builds upward: interceptors and cache, then the client, then Retrofit, then the API, then
    // DataManager.
    this.provideHttpLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHttpLoggingInterceptorFactory.create(networkModuleParam));
    this.tokenInterceptorProvider = DoubleCheck.provider(TokenInterceptor_Factory.create(provideSharedPreferenceProvider));
    // Receives the same DoubleCheck-wrapped preferences provider as the token interceptor, so both
    // interceptors share one PreferenceStorage object.
    this.firebaseNonFatalErrorInterceptorProvider = DoubleCheck.provider(FirebaseNonFatalErrorInterceptor_Factory.create(contextProvider, provideSharedPreferenceProvider));
    this.provideCacheProvider = DoubleCheck.provider(NetworkModule_ProvideCacheFactory.create(networkModuleParam, contextProvider));
    // Nothing is built at this point. Suppose nothing has been requested yet and
    // provideDataManagerProvider.get() is called. The calls cascade from DataManager to GambitApi
    // to Retrofit to this client, which asks for the logging interceptor, token interceptor, error
    // interceptor and cache, and the two interceptors ask for PreferenceStorage. One call
    // therefore resolves nine cached bindings, and a second call resolves none.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideHttpLoggingInterceptorProvider, tokenInterceptorProvider, firebaseNonFatalErrorInterceptorProvider, provideCacheProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    this.provideGitHubApiProvider = DoubleCheck.provider(NetworkModule_ProvideGitHubApiFactory.create(networkModuleParam, provideRetrofitProvider));
    this.provideDataManagerProvider = DoubleCheck.provider(NetworkModule_ProvideDataManagerFactory.create(networkModuleParam, provideGitHubApiProvider));
    // The addresses binding depends only on contextProvider, so its position only has to follow
    // that field.
    this.provideAddressesProvider = DoubleCheck.provider(AddressModule_ProvideBasketFactory.create(addressModuleParam, contextProvider));
  }

  /**
   * Each public inject overload delegates to a private injectX method. That method returns the
   * same instance it was given, and the overload discards the return value because the members are
   * set on the object passed in.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * The FavoriteClass returned by provideFavoriteProvider is made by its module from the Context.
   * This overload is how this component supplies a FavoriteClass with analytics, API and
   * preference members, and it acts on whatever FavoriteClass object is passed in.
   */
  @Override
  public void inject(FavoriteClass fc) {
    injectFavoriteClass(fc);
  }

  /**
   * A BasketClass receives only Analytics from this component, while a FavoriteClass receives
   * three members.
   */
  @Override
  public void inject(BasketClass bc) {
    injectBasketClass(bc);
  }

  /**
   * Splash-screen injection. It asks for the DataManager, preferences and addresses singletons.
   */
  @Override
  public void inject(SplashLoadActivity splashLoadActivity) {
    injectSplashLoadActivity(splashLoadActivity);
  }

  /**
   * The order-success fragment is injected straight from the root, with no child component.
   */
  @Override
  public void inject(FragmentSuccessOrder fragmentSuccessOrder) {
    injectFragmentSuccessOrder(fragmentSuccessOrder);
  }

  /**
   * Each child builder only captures this root. Calling a builder method twice gives two separate
   * child objects that still share the root's cached providers.
   */
  @Override
  public BasketComponent.Builder basketComponentBuilder() {
    return new BasketComponentBuilder(appComponent);
  }

  @Override
  public CheckoutComponent.Builder checkoutComponentBuilder() {
    return new CheckoutComponentBuilder(appComponent);
  }

  @Override
  public HomeComponent.Builder homeComponentBuilder() {
    return new HomeComponentBuilder(appComponent);
  }

  @Override
  public NewAddressComponent.Builder newAddressComponentBuilder() {
    return new NewAddressComponentBuilder(appComponent);
  }

  @Override
  public SearchComponent.Builder searchComponentBuilder() {
    return new SearchComponentBuilder(appComponent);
  }

  @Override
  public ProfileComponent.Builder profileComponentBuilder() {
    return new ProfileComponentBuilder(appComponent);
  }

  @Override
  public DetailGoodComponent.Builder detailComponentBuilder() {
    return new DetailGoodComponentBuilder(appComponent);
  }

  @Override
  public FavoriteComponent.Builder favoriteComponentBuilder() {
    return new FavoriteComponentBuilder(appComponent);
  }

  @Override
  public NotificationComponent.Builder notificationComponentBuilder() {
    return new NotificationComponentBuilder(appComponent);
  }

  /**
   * Named without the Builder suffix used by the other eleven methods, but it returns a builder
   * all the same.
   */
  @Override
  public OrderCompletionComponent.Builder orderCompletionComponent() {
    return new OrderCompletionComponentBuilder(appComponent);
  }

  @Override
  public WebViewPaymentComponent.Builder webViewPaymentComponentBuilder() {
    return new WebViewPaymentComponentBuilder(appComponent);
  }

  /**
   * Unlike the other children, each child built from this builder creates its own cached location
   * manager provider.
   */
  @Override
  public ChooseAddressComponent.Builder chooseAddressComponentBuilder() {
    return new ChooseAddressComponentBuilder(appComponent);
  }

  /**
   * The get() calls run in this order. If MainActivity is the first thing injected, the preference
   * storage is created first, then the basket, then the favorites holder. None of these three
   * needs the network chain.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectSPrefs(instance, provideSharedPreferenceProvider.get());
    MainActivity_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    MainActivity_MembersInjector.injectFavorite(instance, provideFavoriteProvider.get());
    return instance;
  }

  /**
   * Asking for DataManager here builds the network chain if nothing has requested it yet, before
   * preferences are fetched on the next line.
   */
  private FavoriteClass injectFavoriteClass(FavoriteClass instance) {
    FavoriteClass_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
    FavoriteClass_MembersInjector.injectApi(instance, provideDataManagerProvider.get());
    FavoriteClass_MembersInjector.injectSPref(instance, provideSharedPreferenceProvider.get());
    return instance;
  }

  /**
   * Analytics is built from the module and Context only, so injecting a BasketClass never touches
   * the network bindings.
   */
  private BasketClass injectBasketClass(BasketClass instance) {
    BasketClass_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
    return instance;
  }

  /**
   * DataManager is requested first. When the splash activity is the first target injected, this
   * step starts the network chain before preferences and addresses are requested.
   */
  private SplashLoadActivity injectSplashLoadActivity(SplashLoadActivity instance) {
    SplashLoadActivity_MembersInjector.injectApi(instance, provideDataManagerProvider.get());
    SplashLoadActivity_MembersInjector.injectPrefs(instance, provideSharedPreferenceProvider.get());
    SplashLoadActivity_MembersInjector.injectAdress(instance, provideAddressesProvider.get());
    return instance;
  }

  /**
   * Receives the same basket instance that the basket, checkout and home screens get, since all of
   * them read provideBasketProvider.
   */
  private FragmentSuccessOrder injectFragmentSuccessOrder(FragmentSuccessOrder instance) {
    FragmentSuccessOrder_MembersInjector.injectSPref(instance, provideSharedPreferenceProvider.get());
    FragmentSuccessOrder_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  /**
   * Collects the one required input, the Context. The six modules are created fresh with their
   * no-argument constructors inside build, so callers cannot supply their own module objects.
   */
  private static final class Builder implements AppComponent.Builder {
    private Context context;

    @Override
    public DaggerAppComponent.Builder context(Context context) {
      // A null Context fails here through checkNotNull rather than later inside a provider.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if context(...) was never called. The builder keeps its
      // Context, so calling build() again makes another separate root with its own caches.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerAppComponent(new AddressModule(), new BasketModule(), new NetworkModule(), new FavoriteClassModule(), new PrefsModule(), new AnalyticsModule(), context);
    }
  }

  /**
   * This builder and the eleven after it hold only the parent reference, so build() has no
   * required inputs and simply wraps that reference in a new child object.
   */
  private static final class BasketComponentBuilder implements BasketComponent.Builder {
    private final DaggerAppComponent appComponent;

    private BasketComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BasketComponent build() {
      return new BasketComponentImpl(appComponent);
    }
  }

  private static final class CheckoutComponentBuilder implements CheckoutComponent.Builder {
    private final DaggerAppComponent appComponent;

    private CheckoutComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CheckoutComponent build() {
      return new CheckoutComponentImpl(appComponent);
    }
  }

  private static final class HomeComponentBuilder implements HomeComponent.Builder {
    private final DaggerAppComponent appComponent;

    private HomeComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HomeComponent build() {
      return new HomeComponentImpl(appComponent);
    }
  }

  private static final class NewAddressComponentBuilder implements NewAddressComponent.Builder {
    private final DaggerAppComponent appComponent;

    private NewAddressComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NewAddressComponent build() {
      return new NewAddressComponentImpl(appComponent);
    }
  }

  private static final class SearchComponentBuilder implements SearchComponent.Builder {
    private final DaggerAppComponent appComponent;

    private SearchComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchComponent build() {
      return new SearchComponentImpl(appComponent);
    }
  }

  private static final class ProfileComponentBuilder implements ProfileComponent.Builder {
    private final DaggerAppComponent appComponent;

    private ProfileComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProfileComponent build() {
      return new ProfileComponentImpl(appComponent);
    }
  }

  private static final class DetailGoodComponentBuilder implements DetailGoodComponent.Builder {
    private final DaggerAppComponent appComponent;

    private DetailGoodComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DetailGoodComponent build() {
      return new DetailGoodComponentImpl(appComponent);
    }
  }

  private static final class FavoriteComponentBuilder implements FavoriteComponent.Builder {
    private final DaggerAppComponent appComponent;

    private FavoriteComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoriteComponent build() {
      return new FavoriteComponentImpl(appComponent);
    }
  }

  private static final class NotificationComponentBuilder implements NotificationComponent.Builder {
    private final DaggerAppComponent appComponent;

    private NotificationComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationComponent build() {
      return new NotificationComponentImpl(appComponent);
    }
  }

  private static final class OrderCompletionComponentBuilder implements OrderCompletionComponent.Builder {
    private final DaggerAppComponent appComponent;

    private OrderCompletionComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OrderCompletionComponent build() {
      return new OrderCompletionComponentImpl(appComponent);
    }
  }

  private static final class WebViewPaymentComponentBuilder implements WebViewPaymentComponent.Builder {
    private final DaggerAppComponent appComponent;

    private WebViewPaymentComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WebViewPaymentComponent build() {
      return new WebViewPaymentComponentImpl(appComponent);
    }
  }

  private static final class ChooseAddressComponentBuilder implements ChooseAddressComponent.Builder {
    private final DaggerAppComponent appComponent;

    private ChooseAddressComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChooseAddressComponent build() {
      return new ChooseAddressComponentImpl(appComponent);
    }
  }

  /**
   * Keeps no providers of its own; every dependency is read from the parent's fields at injection
   * time. A fragment injected through any child therefore sees the parent's single instances.
   */
  private static final class BasketComponentImpl implements BasketComponent {
    private final DaggerAppComponent appComponent;

    private final BasketComponentImpl basketComponentImpl = this;

    private BasketComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(BasketFragment basketFragment) {
      injectBasketFragment(basketFragment);
    }

    /**
     * Each get() returns the parent's cached object, so a second BasketFragment receives exactly
     * the same API, preferences, basket and analytics objects as the first.
     */
    private BasketFragment injectBasketFragment(BasketFragment instance) {
      BasketFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      BasketFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      BasketFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      BasketFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the checkout fragment.
   */
  private static final class CheckoutComponentImpl implements CheckoutComponent {
    private final DaggerAppComponent appComponent;

    private final CheckoutComponentImpl checkoutComponentImpl = this;

    private CheckoutComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(CheckoutFragment checkoutFragment) {
      injectCheckoutFragment(checkoutFragment);
    }

    /**
     * Addresses are requested first here. That binding depends only on the Context, so the network
     * chain, if not yet built, is built at the DataManager step.
     */
    private CheckoutFragment injectCheckoutFragment(CheckoutFragment instance) {
      CheckoutFragment_MembersInjector.injectAddresses(instance, appComponent.provideAddressesProvider.get());
      CheckoutFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      CheckoutFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      CheckoutFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      CheckoutFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * One child serves three different fragment types. They share the same parent reference and
   * differ only in which singletons they receive.
   */
  private static final class HomeComponentImpl implements HomeComponent {
    private final DaggerAppComponent appComponent;

    private final HomeComponentImpl homeComponentImpl = this;

    private HomeComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HomeFragment homeFragment) {
      injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(DetailBannerFragment detailBannerFragment) {
      injectDetailBannerFragment(detailBannerFragment);
    }

    @Override
    public void inject(ItemDetailProductFragment itemDetailProductFragment) {
      injectItemDetailProductFragment(itemDetailProductFragment);
    }

    /**
     * The home fragment takes five parent singletons, including both the basket and the favorites
     * holder, the same objects the search and favorite screens get.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectDataManager(instance, appComponent.provideDataManagerProvider.get());
      HomeFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      HomeFragment_MembersInjector.injectFavorite(instance, appComponent.provideFavoriteProvider.get());
      HomeFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      HomeFragment_MembersInjector.injectSPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }

    /**
     * Needs only the DataManager. Injecting it may still build the full network chain on first
     * use.
     */
    private DetailBannerFragment injectDetailBannerFragment(DetailBannerFragment instance) {
      DetailBannerFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }

    /**
     * Takes the basket and favorites but no API, so injecting this fragment alone never builds the
     * network chain.
     */
    private ItemDetailProductFragment injectItemDetailProductFragment(ItemDetailProductFragment instance) {
      ItemDetailProductFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      ItemDetailProductFragment_MembersInjector.injectFavorite(instance, appComponent.provideFavoriteProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the new-address fragment.
   */
  private static final class NewAddressComponentImpl implements NewAddressComponent {
    private final DaggerAppComponent appComponent;

    private final NewAddressComponentImpl newAddressComponentImpl = this;

    private NewAddressComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(NewAddressFragment newAddressFragment) {
      injectNewAddressFragment(newAddressFragment);
    }

    /**
     * The address holder comes first and needs only the Context. The following DataManager request
     * is what may start the network chain.
     */
    private NewAddressFragment injectNewAddressFragment(NewAddressFragment instance) {
      NewAddressFragment_MembersInjector.injectAddress(instance, appComponent.provideAddressesProvider.get());
      NewAddressFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      NewAddressFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the search fragment.
   */
  private static final class SearchComponentImpl implements SearchComponent {
    private final DaggerAppComponent appComponent;

    private final SearchComponentImpl searchComponentImpl = this;

    private SearchComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    /**
     * Search receives the same basket and favorites instances as home and detail screens, so
     * changes made through one screen's reference are visible through the others'.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      SearchFragment_MembersInjector.injectFavorite(instance, appComponent.provideFavoriteProvider.get());
      SearchFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      SearchFragment_MembersInjector.injectSPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      SearchFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Covers eleven targets, eight profile-related fragments and three menu activities, all reading
   * from the same parent reference.
   */
  private static final class ProfileComponentImpl implements ProfileComponent {
    private final DaggerAppComponent appComponent;

    private final ProfileComponentImpl profileComponentImpl = this;

    private ProfileComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(DeliveryAddressFragment deliveryAddressFragment) {
      injectDeliveryAddressFragment(deliveryAddressFragment);
    }

    @Override
    public void inject(ProfilePhoneFragment profilePhoneFragment) {
      injectProfilePhoneFragment(profilePhoneFragment);
    }

    @Override
    public void inject(ProfilePinEnterFragment profilePinEnterFragment) {
      injectProfilePinEnterFragment(profilePinEnterFragment);
    }

    @Override
    public void inject(ProfileDataFragment profileDataFragment) {
      injectProfileDataFragment(profileDataFragment);
    }

    @Override
    public void inject(MyOrdersFragment myOrdersFragment) {
      injectMyOrdersFragment(myOrdersFragment);
    }

    @Override
    public void inject(DetailOrderFragment detailOrderFragment) {
      injectDetailOrderFragment(detailOrderFragment);
    }

    @Override
    public void inject(CommentFragment commentFragment) {
      injectCommentFragment(commentFragment);
    }

    @Override
    public void inject(ActivityFeedback activityFeedback) {
      injectActivityFeedback(activityFeedback);
    }

    @Override
    public void inject(ActivityContacts activityContacts) {
      injectActivityContacts(activityContacts);
    }

    @Override
    public void inject(ActivityBookTable activityBookTable) {
      injectActivityBookTable(activityBookTable);
    }

    /**
     * Not cached: every call makes a new FeedbackPresenter. Each ActivityFeedback injection gets
     * its own presenter, while the three objects passed to its constructor are the parent's shared
     * singletons.
     */
    private FeedbackPresenter feedbackPresenter() {
      return new FeedbackPresenter(appComponent.provideDataManagerProvider.get(), appComponent.provideAnalyticsProvider.get(), appComponent.provideSharedPreferenceProvider.get());
    }

    /**
     * The profile fragment is one of the targets that receives all four of DataManager, analytics,
     * preferences and addresses.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ProfileFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      ProfileFragment_MembersInjector.injectPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      ProfileFragment_MembersInjector.injectAddress(instance, appComponent.provideAddressesProvider.get());
      return instance;
    }

    /**
     * Gets the same addresses holder that checkout, new-address and the splash activity use.
     */
    private DeliveryAddressFragment injectDeliveryAddressFragment(DeliveryAddressFragment instance) {
      DeliveryAddressFragment_MembersInjector.injectAddress(instance, appComponent.provideAddressesProvider.get());
      DeliveryAddressFragment_MembersInjector.injectSPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      DeliveryAddressFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }

    private ProfilePhoneFragment injectProfilePhoneFragment(ProfilePhoneFragment instance) {
      ProfilePhoneFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ProfilePhoneFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * The PIN-entry fragment gets DataManager, analytics and preferences, but not addresses.
     */
    private ProfilePinEnterFragment injectProfilePinEnterFragment(ProfilePinEnterFragment instance) {
      ProfilePinEnterFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ProfilePinEnterFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      ProfilePinEnterFragment_MembersInjector.injectPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }

    private ProfileDataFragment injectProfileDataFragment(ProfileDataFragment instance) {
      ProfileDataFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ProfileDataFragment_MembersInjector.injectPrefs(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }

    /**
     * Needs only the DataManager.
     */
    private MyOrdersFragment injectMyOrdersFragment(MyOrdersFragment instance) {
      MyOrdersFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }

    /**
     * The order-detail fragment receives the shared basket alongside the API.
     */
    private DetailOrderFragment injectDetailOrderFragment(DetailOrderFragment instance) {
      DetailOrderFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      DetailOrderFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }

    private CommentFragment injectCommentFragment(CommentFragment instance) {
      CommentFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }

    /**
     * The presenter is made on the last line, after the activity's own three members are set. It
     * receives the same DataManager, Analytics and PreferenceStorage instances the activity just
     * received.
     */
    private ActivityFeedback injectActivityFeedback(ActivityFeedback instance) {
      ActivityFeedback_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      ActivityFeedback_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ActivityFeedback_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      ActivityFeedback_MembersInjector.injectPresenter(instance, feedbackPresenter());
      return instance;
    }

    /**
     * The contacts and book-table activities both take only API and analytics.
     */
    private ActivityContacts injectActivityContacts(ActivityContacts instance) {
      ActivityContacts_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ActivityContacts_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }

    private ActivityBookTable injectActivityBookTable(ActivityBookTable instance) {
      ActivityBookTable_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ActivityBookTable_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the product-detail fragment.
   */
  private static final class DetailGoodComponentImpl implements DetailGoodComponent {
    private final DaggerAppComponent appComponent;

    private final DetailGoodComponentImpl detailGoodComponentImpl = this;

    private DetailGoodComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DetailProductFragment detailProductFragment) {
      injectDetailProductFragment(detailProductFragment);
    }

    /**
     * Same four kinds of singleton as the basket fragment, but with favorites in place of
     * preferences.
     */
    private DetailProductFragment injectDetailProductFragment(DetailProductFragment instance) {
      DetailProductFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      DetailProductFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      DetailProductFragment_MembersInjector.injectFavorite(instance, appComponent.provideFavoriteProvider.get());
      DetailProductFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the favorites fragment.
   */
  private static final class FavoriteComponentImpl implements FavoriteComponent {
    private final DaggerAppComponent appComponent;

    private final FavoriteComponentImpl favoriteComponentImpl = this;

    private FavoriteComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(FavoriteFragment favoriteFragment) {
      injectFavoriteFragment(favoriteFragment);
    }

    /**
     * All five parent singletons used by screens here are passed in: basket, favorites, API,
     * analytics and preferences.
     */
    private FavoriteFragment injectFavoriteFragment(FavoriteFragment instance) {
      FavoriteFragment_MembersInjector.injectBasket(instance, appComponent.provideBasketProvider.get());
      FavoriteFragment_MembersInjector.injectFavorite(instance, appComponent.provideFavoriteProvider.get());
      FavoriteFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      FavoriteFragment_MembersInjector.injectAnalytics(instance, appComponent.provideAnalyticsProvider.get());
      FavoriteFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the notifications fragment.
   */
  private static final class NotificationComponentImpl implements NotificationComponent {
    private final DaggerAppComponent appComponent;

    private final NotificationComponentImpl notificationComponentImpl = this;

    private NotificationComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    /**
     * Needs only the DataManager.
     */
    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      NotificationsFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the order-completion fragment.
   */
  private static final class OrderCompletionComponentImpl implements OrderCompletionComponent {
    private final DaggerAppComponent appComponent;

    private final OrderCompletionComponentImpl orderCompletionComponentImpl = this;

    private OrderCompletionComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(OrderCompletionFragment orderCompletionFragment) {
      injectOrderCompletionFragment(orderCompletionFragment);
    }

    private OrderCompletionFragment injectOrderCompletionFragment(
        OrderCompletionFragment instance) {
      // API first, then preferences. As elsewhere, the order only decides which cached object is
      // created first.
      OrderCompletionFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      OrderCompletionFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      return instance;
    }
  }

  /**
   * Child used only for the payment web-view fragment.
   */
  private static final class WebViewPaymentComponentImpl implements WebViewPaymentComponent {
    private final DaggerAppComponent appComponent;

    private final WebViewPaymentComponentImpl webViewPaymentComponentImpl = this;

    private WebViewPaymentComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(WebViewPaymentFragment webViewPaymentFragment) {
      injectWebViewPaymentFragment(webViewPaymentFragment);
    }

    /**
     * Preferences are requested before DataManager here, the reverse of most other injectors.
     */
    private WebViewPaymentFragment injectWebViewPaymentFragment(WebViewPaymentFragment instance) {
      WebViewPaymentFragment_MembersInjector.injectSPref(instance, appComponent.provideSharedPreferenceProvider.get());
      WebViewPaymentFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      return instance;
    }
  }

  /**
   * The only child with state of its own: two provider fields set by initialize, which the
   * constructor calls.
   */
  private static final class ChooseAddressComponentImpl implements ChooseAddressComponent {
    /**
     * Unscoped: each get() on this factory would build a new GamLocationManagerImpl from the
     * parent's Context. It is only reached through the caching wrapper below.
     */
    private Provider<GamLocationManagerImpl> gamLocationManagerImplProvider;

    /**
     * Caches the first location manager for this child only. A new child from
     * chooseAddressComponentBuilder().build() gets a new location manager.
     */
    private Provider<GamLocationManager> provideGamLocationManagerProvider;

    private final DaggerAppComponent appComponent;

    private final ChooseAddressComponentImpl chooseAddressComponentImpl = this;

    private ChooseAddressComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;

      // Must run after appComponent is assigned, because initialize reads
      // appComponent.contextProvider.
      initialize();

    }

    private void initialize() {
      this.gamLocationManagerImplProvider = GamLocationManagerImpl_Factory.create(appComponent.contextProvider);
      // SingleCheck keeps the first value it returns but, unlike DoubleCheck, takes no lock. The
      // raw Provider cast lets the provider typed to GamLocationManagerImpl fill the
      // GamLocationManager field.
      this.provideGamLocationManagerProvider = SingleCheck.provider((Provider) gamLocationManagerImplProvider);
    }

    @Override
    public void inject(ChooseAddressFragment chooseAddressFragment) {
      injectChooseAddressFragment(chooseAddressFragment);
    }

    /**
     * Repeated injections through the same child give every fragment the same location manager.
     * The DataManager comes from the parent, as in the other children.
     */
    private ChooseAddressFragment injectChooseAddressFragment(ChooseAddressFragment instance) {
      ChooseAddressFragment_MembersInjector.injectApi(instance, appComponent.provideDataManagerProvider.get());
      ChooseAddressFragment_MembersInjector.injectLocationManager(instance, provideGamLocationManagerProvider.get());
      return instance;
    }
  }
}
