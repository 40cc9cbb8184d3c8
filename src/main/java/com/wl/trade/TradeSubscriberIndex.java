/*
 * Tells EventBus which methods of each listed subscriber class receive which event types, so
 * registering an object does not require scanning its declared methods for @Subscribe annotations.
 * The static block runs once, during class initialization, and passes each SimpleSubscriberInfo
 * through putSubscriberInfo into one static HashMap keyed by the subscriber's class. After that,
 * only getSubscriberInfo reads the map, when EventBus asks about a class during register. Each
 * SubscriberMethodInfo pairs a method name string with its single parameter type, and EventBus
 * looks that pair up on the subscriber class, so renaming a handler or changing its event type has
 * to be mirrored here.
 */
package com.wl.trade;

import com.qiniu.chart.event.PanelUpdateEvent;
import com.wl.trade.appconfig.event.AppConfigEvent;
import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.common.event.AuthStatusEvent;
import com.wl.trade.common.event.GroupChangedEvent;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.common.event.QuoteSwitchEvent;
import com.wl.trade.common.event.QuoteTabEvent;
import com.wl.trade.financial.event.IntHolder;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.view.activity.cash.FundCashOrderDetailActivity;
import com.wl.trade.financial.view.fragment.cash.FundCashPositionFragment;
import com.wl.trade.financial.view.fragment.privatefund.FinancialPositionFragment;
import com.wl.trade.ipo.view.activity.DarkMarketTradingActivity;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.event.AdChangedEvent;
import com.wl.trade.main.event.CloseEvent;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.FlagHolder;
import com.wl.trade.main.event.FollowGroupHolder;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.event.QuoteRequest;
import com.wl.trade.main.event.ResultCode;
import com.wl.trade.main.event.TabSwitchEvent;
import com.wl.trade.main.event.UpdateEvent;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.SettingActivity;
import com.wl.trade.mine.view.fragment.CheckTypeFragment;
import com.wl.trade.mine.view.fragment.LoginFragment;
import com.wl.trade.mine.view.fragment.MineFragment;
import com.wl.trade.mine.view.fragment.NewMineFragment;
import com.wl.trade.power.misc.PowerConstants;
import com.wl.trade.quotation.event.BottomIndexEvent;
import com.wl.trade.quotation.event.EtfDetailInfoEvent;
import com.wl.trade.quotation.event.IntParamEvent;
import com.wl.trade.quotation.event.NamePairEvent;
import com.wl.trade.quotation.event.NumberEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.QuotationTimeEvent;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.event.SwitchEvent;
import com.wl.trade.quotation.event.ToggleEvent;
import com.wl.trade.quotation.event.ValueEvent;
import com.wl.trade.quotation.view.activity.CompanyExecutivesActivity;
import com.wl.trade.quotation.view.fragment.IndexLanguageUSPanelFragment;
import com.wl.trade.quotation.view.fragment.NewSelfFragment;
import com.wl.trade.quotation.view.fragment.SelfNewsFragment;
import com.wl.trade.quotation.view.fragment.SelfStockFragment;
import com.wl.trade.quotation.view.fragment.StockFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeByTransFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeSecondFragment;
import com.wl.trade.quotation.view.fragment.TradeFragment;
import com.wl.trade.quotation.view.fragment.TraderAssetsFragment;
import com.wl.trade.quotation.view.fragment.TraderHistoryFragment;
import com.wl.trade.quotation.view.fragment.TraderOrderFragment;
import com.wl.trade.refresh.event.TradeRefreshEvent;
import com.wl.trade.trade.view.fragment.TradeCompleteNotLayFragment;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderDraft;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to the event handler methods EventBus calls on it. */
public class TradeSubscriberIndex implements SubscriberInfoIndex {
  /**
   * Holds one SubscriberInfo per subscriber class, keyed by the Class object. The static block
   * writes it through putSubscriberInfo and getSubscriberInfo reads it; both members are private,
   * so nothing else can modify it. Class initialization finishes before any other code can reach
   * the map, so lookups from any thread see it fully built even though HashMap itself is not
   * synchronized.
   */
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFOS =
      new HashMap<>();

  static {

    // Every handler for FistPageFragment is named onEventMainThread, and EventBus tells them apart
    // by parameter type. Only AccountChangedEvent is sticky. If an AccountChangedEvent was posted
    // with postSticky before the fragment registers, the newest one is delivered during
    // registration. TradeRefreshEvent, QuotationIdEvent and QuoteHolder arrive only when they are
    // posted after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.fragment.FistPageFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", TradeRefreshEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // OrderParams is the sticky handler. EventBus keeps one sticky event per type, so if
    // OrderParams A and then B were posted sticky before this fragment registers, registration
    // delivers only B. CountHolder, ConfirmDialogStub and TradeMarker posted before registration
    // are never seen by this fragment.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeCompleteFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // Four overloads of onAssetChangeEvent take CountHolder, TradeMarker, IntPair and OrderDraft.
    // EventBus resolves each overload by name plus parameter type, so every overload must keep
    // exactly the parameter listed. ConfirmDialogStub goes to onEventMainThread and QuoteHolder
    // goes to onLoginEvent. TradeRefreshEvent is the one sticky handler, so registration replays
    // the latest sticky refresh.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TraderAssetsFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onAssetChangeEvent", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", OrderDraft.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  TradeRefreshEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  PowerConstants.class,
                  ThreadMode.MAIN),
            }));

    // None of the four handlers is sticky, so this fragment only sees QuotationIdEvent,
    // QuotationEvent, BlankEvent and FlagParamEvent posts made between its register and unregister
    // calls. Anything posted earlier is not replayed to it.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeByTradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.BlankEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.FlagParamEvent.class, ThreadMode.MAIN),
            }));

    // This is the only entry built with the two-argument SubscriberMethodInfo constructor, which
    // EventBus completes with ThreadMode.POSTING, priority 0 and no stickiness. AuthStatusEvent is
    // therefore handled synchronously, inside post, on whatever thread posts it. Unlike every
    // other handler in this index, it is not moved to the main thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeLoginManager.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AuthStatusEvent.class),
            }));

    // Lists the same nine handlers as TraderAssetsFragment: onAssetChangeEvent overloads for
    // CountHolder, TradeMarker, IntPair and OrderDraft, onLoginEvent for QuoteHolder, and
    // onEventMainThread for ConfirmDialogStub, TradeRefreshEvent, EmptyHolder and PowerConstants.
    // The two entries are separate, so a handler change in one class has to be mirrored only in
    // that class's entry.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeAssetsMainFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onAssetChangeEvent", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", OrderDraft.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeRefreshEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", PowerConstants.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler, which is not sticky. An IntPair posted from a worker thread is
    // queued onto the main thread before this handler runs. An IntPair posted on the main thread
    // runs the handler directly inside post.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.privatefund.FinancialPositionDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // The OrderParams handler here is not sticky, unlike the one on TradeCompleteFragment. An
    // OrderParams posted with postSticky before this fragment registers is therefore not replayed
    // to it. Only posts made after registration reach it.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeModifyFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN),
            }));

    // Lists the same four non-sticky handlers as TradeByTradeFragment. getSubscriberInfo matches
    // the exact Class object, so matching handler lists still need a separate entry for each
    // class.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeByTradeSecondFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.BlankEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.FlagParamEvent.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is sticky and QuotationTimeEvent is not. Suppose StockInfoEvent A and then B
    // were posted sticky, plus one QuotationTimeEvent, all before the fragment registers.
    // Registration then delivers B once, on the main thread, and the QuotationTimeEvent is never
    // delivered to this fragment.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.ChipDistributionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // Has a single EmptyHolder handler, which is not sticky. The fragment reacts only to
    // EmptyHolder posts made while it is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.RecommendNewsFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // QuoteHolder goes to onLoginEvent and TradeRefreshEvent goes to onEventMainThread. Neither is
    // sticky here, so a refresh posted before the activity registers is not replayed.
    // IpoHistoryActivity's TradeRefreshEvent handler, by contrast, is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.ipo.view.activity.IpoDetailsActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeRefreshEvent.class, ThreadMode.MAIN),
            }));

    // Has one QuoteRequest handler. The method name is a plain string, so renaming the Java method
    // without updating it here makes EventBus throw when it resolves this entry at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.SelfEditActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
            }));

    // MarketStatusEvent is sticky, so the newest market status posted with postSticky reaches this
    // fragment during registration, before any new post arrives. QuoteHolder is delivered only for
    // posts made after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            NewMineFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  MarketStatusEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // IntHolder goes to onScrollToTopEvent and QuoteHolder goes to onLoginEvent. Both names are
    // strings that EventBus looks up on the class together with the parameter type, so renaming
    // either method requires renaming it here as well.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundBonusFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onScrollToTopEvent", IntHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has only a QuotationIdEvent handler, which is not sticky. A QuotationIdEvent posted before
    // this fragment registers does not reach it.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.qiniu.quotation.fragments.IndustryStockChartModuleFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
            }));

    // OrderParams is sticky, so the activity receives the latest sticky OrderParams as soon as it
    // registers. QuotationIdEvent is delivered only for posts made after registration. Both
    // handlers run on the main thread and are queued when the post happens on another thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            DarkMarketTradingActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN, 0, true),
            }));

    // QuotationIdEvent and MarketStatusEvent are delivered only while the fragment is registered.
    // StockInfoEvent is sticky, so registration also replays the newest sticky stock info.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.USLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // UpdateEvent is routed to onUnreadCountEvent and is sticky. A header bar that registers after
    // an UpdateEvent was posted sticky still receives that event once, during registration.
    // QuoteHolder goes to onEventMainThread and is not replayed.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.main.view.widget.MainHeaderBar.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onUnreadCountEvent", UpdateEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // AccountChangedEvent is sticky here. Opening the activity after an account change was posted
    // sticky delivers that change once at registration, and later changes are delivered as they
    // are posted.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.MyCashActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AccountChangedEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // IntPair is listed twice, once for onAssetChangeEvent and once for onEventMainThread. The two
    // pairs differ by method name, so EventBus keeps both and a single IntPair post calls both
    // methods. TimeoutHolder goes to onRouterEvent. None of the seven handlers is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            FinancialPositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onRouterEvent", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", OrderDraft.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // CountHolder and ConfirmDialogStub reach this fragment only when they are posted while it is
    // registered. Registration itself replays the latest OrderParams posted with postSticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradePositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
            }));

    // QuotationIdEvent and MarketStatusEvent are both non-sticky. This panel has no StockInfoEvent
    // handler, unlike the market-specific panels, so stock info posted earlier does not reach it.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.PanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // QuotationIdEvent is delivered only while the fragment is registered, and StockInfoEvent is
    // sticky. The explicit priority 0 equals EventBus's default, so this handler is not placed
    // ahead of other StockInfoEvent subscribers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKETFPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // The sticky StockInfoEvent handler replays the latest sticky stock info on register.
    // QuotationTimeEvent is delivered only when it is posted after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.IndustryPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
            }));

    // Handles AuthStatusEvent on the main thread. TradeLoginManager also subscribes to
    // AuthStatusEvent, but on the posting thread. One post from a worker thread therefore runs the
    // manager's handler inside post and queues this fragment's handler onto the main thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            CheckTypeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AuthStatusEvent.class, ThreadMode.MAIN),
            }));

    // IntHolder goes to onScrollToTopEvent, QuoteHolder goes to onLoginEvent and EmptyHolder goes
    // to onEventMainThread. All three run on the main thread and none is replayed at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.publicfund.PublicFundRefreshPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onScrollToTopEvent", IntHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // TimeoutHolder is delivered only for posts made after registration. AccountChangedEvent is
    // sticky, so registering after a sticky account change delivers it during register, or queues
    // it to the main thread when register is called from another thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            StockFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // OrderParams is sticky and the other three handlers are not. Although the handler list
    // matches TradeCompleteFragment's, getSubscriberInfo finds each class only under its own
    // entry.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeCompleteNotLayFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // All nine handlers are named onEventMainThread and differ only by parameter type. Each listed
    // event class must therefore match a distinct overload declared in this fragment.
    // AdChangedEvent is the sticky one, so registration replays the latest ad change that was
    // posted sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            NewSelfFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", GroupChangedEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AdChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", FollowGroup.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.GroupEditEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
            }));

    // LevelHolder, QuoteHolder and TradeRefreshEvent are all non-sticky. A refresh posted while
    // the fragment is unregistered is not replayed to it later.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.ipo.view.fragment.MainIpoFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeRefreshEvent.class, ThreadMode.MAIN),
            }));

    // Both handlers are sticky. Registering the activity replays the last StockInfoEvent and the
    // last SwitchEvent, in an order EventBus does not guarantee.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.activity.NewIndividualDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", SwitchEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // StockInfoEvent is the sticky handler. QuotationIdEvent and MarketStatusEvent reach the
    // fragment only after it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.USPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // The five handlers take FlagHolder, TradeMarker, QuotationIdEvent, BottomIndexEvent and
    // OrderParams, and none is sticky. This activity sees OrderParams only from posts made while
    // it is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.TradeModifyActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", FlagHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", BottomIndexEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN),
            }));

    // QuoteHolder is delivered to onLoginEvent rather than onEventMainThread. The string here must
    // name the method the activity declares with a QuoteHolder parameter.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.MsgTypeListActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // IntPair goes to onOrderListUpdateEvent and QuoteHolder goes to onLoginEvent. Neither is
    // sticky, and both run on the main thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundRefreshPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onOrderListUpdateEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent replays at registration because it is sticky. QuotationTimeEvent does not, so
    // only time updates posted after registration arrive.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.IndustryLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
            }));

    // TimeoutHolder is routed to onRouterEvent here. StockFragment, TradeFragment and MainActivity
    // receive the same event type through onEventMainThread, so one post reaches each registered
    // class through its own named method.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.InformationFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onRouterEvent", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler, which is not sticky. An IntPair posted from a background thread is
    // queued onto the main thread before this handler runs.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.privatefund.FinancialDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // IntParamEvent is delivered to copyStockInfoEvent. QuotationTimeEvent is delivered only while
    // the header bar is registered. StockInfoEvent is sticky, so a header bar that registers after
    // a StockInfoEvent was posted sticky still receives the latest one.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.widget.IndividualHeaderBar.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("copyStockInfoEvent", IntParamEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  StockInfoEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Receives each IntPair posted while the activity is registered. IntPair posts made before
    // registration are not replayed, because the handler is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.publicfund.FundPublicPositionDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // Lists QuotationIdEvent, QuotationEvent and FlagParamEvent, and none of them is sticky. It
    // has no BlankEvent entry, unlike TradeByTradeFragment.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeByTradeByTransFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.FlagParamEvent.class, ThreadMode.MAIN),
            }));

    // Handles FlagEvent on the main thread. getSubscriberInfo returns this entry only for
    // BaseFragment2.class itself, and subclasses are looked up under their own class.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.main.BaseFragment2.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.FlagEvent.class, ThreadMode.MAIN),
            }));

    // LevelHolder, QuotationIdEvent, QuoteHolder and EmptyHolder are all delivered only while the
    // fragment is registered, and none is replayed at register.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.QuotationUSFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // QuoteHolder goes to onLoginEvent and CloseEvent goes to onRefreshPositionsEvent. Both are
    // non-sticky, so each handler runs only for posts made while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeDetailCurrencyFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onRefreshPositionsEvent", CloseEvent.class, ThreadMode.MAIN),
            }));

    // AppConfigEvent goes to onEventMainThread and QuoteHolder goes to onLoginEvent. Neither is
    // replayed on register.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.publicfund.FundFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AppConfigEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // This is the one AccountChangedEvent handler in the index that is not sticky. The activity
    // therefore receives only account changes posted after it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.publicfund.FundPublicApplyActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AccountChangedEvent.class, ThreadMode.MAIN),
            }));

    // The subscriber class registered here is QuotationTabEvent, and its one handler takes
    // QuotationIdEvent. This entry is used only when an instance of that class is passed to
    // register.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.QuotationTabEvent.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
            }));

    // TimeoutHolder goes to onEventMainThread and QuoteHolder goes to onLoginEvent. Both are
    // delivered only while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is sticky. QuotationIdEvent and QuotationTimeEvent are delivered only after
    // registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKWARRANTPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
            }));

    // OrderParams is sticky, so the most recent one posted with postSticky arrives at
    // registration. CountHolder, ConfirmDialogStub and TradeMarker arrive only when posted later.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TraderOrderFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // All four events go to overloads of onAssetChangeEvent, told apart by parameter type:
    // OrderDraft, CountHolder, ConfirmDialogStub and TradeMarker. None of them is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.RepaymentGuideActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onAssetChangeEvent", OrderDraft.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", TradeMarker.class, ThreadMode.MAIN),
            }));

    // Has a single QuoteRequest handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.fragment.StockEditFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
            }));

    // QuoteHolder is delivered to onLoginEvent, and only for posts made after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.PositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has one AppConfigEvent handler. It runs on the main thread and is not replayed at
    // registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundListPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AppConfigEvent.class, ThreadMode.MAIN),
            }));

    // OrderParams is sticky. CountHolder and ConfirmDialogStub are delivered only while the
    // fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradePositionNotLayFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
            }));

    // LevelHolder, QuotationIdEvent, QuoteHolder and EmptyHolder are all non-sticky main-thread
    // handlers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.QuotationHKFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler named onLoginEvent, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundStatusFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // MarketStatusEvent and OrderEventX are both non-sticky. Posts made before registration do not
    // reach this fragment.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.ChartWithTradeByTradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.OrderEventX.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.privatefund.PrivateFundOrderDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // QuotationIdEvent is delivered only while the fragment is registered. StockInfoEvent is
    // sticky and replays the newest sticky stock info at register.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKETFPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // OrderParams is sticky, while CountHolder, ConfirmDialogStub and TradeMarker are not.
    // Registration therefore delivers at most one event, the latest sticky OrderParams.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            TraderHistoryFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // FlagHolder, QuotationIdEvent, OrderParams and MarketStatusEvent are all non-sticky. This
    // fragment therefore receives an OrderParams only if it is posted while the fragment is
    // registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.BuyAndSellFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", FlagHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // Lists QuoteHolder and MarketStatusEvent, neither of them sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.MarketTabFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // FlagHolder, EmptyHolder, FollowGroup, QuoteRequest and QuotationIdEvent all go to
    // onEventMainThread overloads, and none is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            SelfStockFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", FlagHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", FollowGroup.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.cash.CashFundPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.DoubleCheckActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler, delivered only for posts made while the activity is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.TradeMsgListActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Lists the same nine onEventMainThread overloads as NewSelfFragment, with AdChangedEvent as
    // the only sticky one. Registration replays the latest sticky AdChangedEvent if one exists.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.SelfFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", GroupChangedEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AdChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", FollowGroup.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.GroupEditEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
            }));

    // Has one IndexHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.main.view.widget.DialogFundAddFocusInfo.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.IndexHolder.class, ThreadMode.MAIN),
            }));

    // Has one EmptyHolder handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.DisplaySettingActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler on the main thread, which is not replayed at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.publicfund.PublicFundOrderPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // Lists five handlers. Only AccountChangedEvent is sticky, so registration replays at most one
    // event. TimeoutHolder, QuoteHolder, MarketStatusEvent and AppConfigEvent arrive only when
    // posted later.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.MarketTabFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", AppConfigEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Two sticky handlers. NumberEvent and ToggleEvent are replayed on registration, while
    // PanelUpdateEvent and QuotationIdEvent are not.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.qiniu.quotation.fragments.TimeShareStockChartModuleFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", NumberEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", PanelUpdateEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ToggleEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
            }));

    // AccountChangedEvent is sticky, so the newest sticky account change is delivered during
    // registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.MyAllocationDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AccountChangedEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // AccountChangedEvent is sticky. With EventBus's default event inheritance, a sticky event
    // whose class is a subtype of AccountChangedEvent would also be replayed here.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.MyReleaseRecordActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AccountChangedEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // Has one QuoteHolder handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.activity.UsEtfListActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // OrderParams and ValueEvent are both non-sticky. The OrderParams handler therefore runs only
    // for posts made while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.SearchTypesFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", OrderParams.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.ValueEvent.class, ThreadMode.MAIN),
            }));

    // QuoteHolder and MarketStatusEvent are both delivered only while the activity is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.remind.view.activity.StockRemindSettingActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // Has one QuoteRequest handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.fragment.GroupEditFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is not sticky in this entry, unlike in NewIndividualDetailActivity's, so this
    // activity gets stock info only from posts made after it registers. QuoteHolder and
    // MarketStatusEvent are non-sticky as well.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.activity.IndividualDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is sticky. QuotationIdEvent and MarketStatusEvent reach the fragment only
    // after it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.USPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // QuoteHolder goes to onLoginEvent. AccountChangedEvent is sticky and goes to
    // onEventMainThread, so registration replays the latest account change.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.AccountTradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Has one QuoteHolder handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.MsgListActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // The only handler is sticky. The activity therefore receives the last StockInfoEvent posted
    // with postSticky when it registers, and each later one as it is posted.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            CompanyExecutivesActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // The single StockInfoEvent handler is sticky, so registration delivers the newest sticky
    // stock info if one exists.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.activity.CompanyOverviewActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // StockInfoEvent is sticky. QuotationIdEvent and QuotationTimeEvent are delivered only while
    // the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKWARRANTLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
            }));

    // QuotationIdEvent and MarketStatusEvent are non-sticky. StockInfoEvent is sticky and replays
    // at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.USLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.remind.view.activity.StockRemindListActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // MarketStatusEvent is sticky, so the newest sticky market status arrives during registration.
    // QuoteHolder arrives only when posted later.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.mine.view.activity.PersonalInformationActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  MarketStatusEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // All nine handlers are onEventMainThread overloads, and none is sticky. The activity reacts
    // only to posts made while it is registered, and a post from another thread is queued onto the
    // main thread.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            MainActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.TimeoutHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", FollowGroupHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteSwitchEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteRequest.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteTabEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TabSwitchEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ResultCode.class, ThreadMode.MAIN),
            }));

    // IntPair is listed both for onAssetChangeEvent and for onEventMainThread, so one IntPair post
    // calls both methods. The other handlers are onAssetChangeEvent overloads plus an EmptyHolder
    // handler, and none is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.publicfund.FundPublicPositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onAssetChangeEvent", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onAssetChangeEvent", OrderDraft.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // Has one LevelHolder handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.EtfListFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
            }));

    // The only handler, for StockInfoEvent, is sticky and replays at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.activity.CompanyStockSplitActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // Both handlers are sticky. Registering replays the latest sticky SizeHolder and the latest
    // sticky AccountChangedEvent, each only if one has been posted.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.MyStockActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.SizeHolder.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", AccountChangedEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // CodeLabelHolder, QuoteHolder and NoticeEvent are all non-sticky main-thread handlers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.main.view.fragment.AdvanceWebFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.CodeLabelHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.NoticeEvent.class, ThreadMode.MAIN),
            }));

    // OrderParams is sticky, while CountHolder, ConfirmDialogStub and TradeMarker are delivered
    // only while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeUnCompleteFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // Has one LevelHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.publicfund.PublicFundDetailPresenter.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
            }));

    // Six handlers: StockInfoEvent is sticky and replays at registration. QuoteHolder,
    // MarketStatusEvent, ChartQuoteEvent, QuotationIdEvent and StateEvent arrive only when posted
    // afterwards.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.IndividualDetailFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.qiniu.chart.event.ChartQuoteEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.StateEvent.class, ThreadMode.MAIN),
            }));

    // AccountChangedEvent is sticky, so a sticky account change posted before the activity opens
    // is delivered when it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.cash.FundCashBuyActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // The only handler, for OrderParams, is sticky. Registration delivers the most recent sticky
    // OrderParams.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeTodayStatisticFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // StockInfoEvent is sticky. QuotationIdEvent, QuotationTimeEvent and MarketStatusEvent reach
    // the fragment only after it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.IndexPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // LevelHolder, QuoteHolder and IntPair are all non-sticky main-thread handlers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.FinancialMainFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", LevelHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.privatefund.FinancialOrderDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // TradeRefreshEvent is sticky here. Registering after a refresh was posted sticky delivers
    // that refresh once.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.ipo.view.activity.IpoHistoryActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  TradeRefreshEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Has one IntPair handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.activity.publicfund.FundPublicDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler named onLoginEvent, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.PrivateFundFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // AuthStatusEvent and MarketMoreEvent are both non-sticky. The AuthStatusEvent handler runs on
    // the main thread, unlike TradeLoginManager's.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            LoginFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AuthStatusEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.MarketMoreEvent.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is not sticky here, so this fragment gets stock info only from posts made
    // after it registers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.StockGradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is sticky. QuotationIdEvent, QuotationTimeEvent and MarketStatusEvent are
    // delivered only while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            IndexLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
              new SubscriberMethodInfo("onEventMainThread", QuotationTimeEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // PositionHolder and AccountChangedEvent are sticky and replay at registration. AppConfigEvent
    // is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.activity.MyFundActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", AppConfigEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  com.wl.trade.main.event.PositionHolder.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AccountChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Four sticky handlers. Registering replays the last StockInfoEvent, NumberEvent, ToggleEvent
    // and StateEvent, if any were posted.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  StockInfoEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  NumberEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  ToggleEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  com.wl.trade.quotation.event.StateEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", PanelUpdateEvent.class, ThreadMode.MAIN),
            }));

    // QuotationIdEvent is non-sticky. StockInfoEvent is sticky and replays at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKETFLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // IntPair and EmptyHolder are both non-sticky main-thread handlers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            FundCashPositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // MarketStatusEvent is sticky, so registration replays the newest sticky market status.
    // QuoteHolder is delivered only when posted later.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            MineFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  MarketStatusEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Has one EtfDetailInfoEvent handler, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.EtfTopTenPositionedFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", EtfDetailInfoEvent.class, ThreadMode.MAIN),
            }));

    // QuoteHolder and ValueEvent are both delivered only while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.StockSearchFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ValueEvent.class, ThreadMode.MAIN),
            }));

    // Has one EmptyHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.RecommendNewsFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));

    // StockInfoEvent is sticky, and QuotationIdEvent is delivered only after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.HKETFLanguageUSPanelFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", StockInfoEvent.class, ThreadMode.MAIN, 0, true),
            }));

    // Has seven onEventMainThread overloads, and AdChangedEvent is the only sticky one. The fully
    // qualified QuoteRequest names the same class as the imported QuoteRequest.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.SelfStockListRootFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", GroupChangedEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  AdChangedEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.main.event.QuoteRequest.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // IntHolder goes to onScrollToTopEvent, IntPair goes to onOrderListUpdateEvent and QuoteHolder
    // goes to onLoginEvent. None of them is sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundOrderFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onScrollToTopEvent", IntHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onOrderListUpdateEvent", IntPair.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has one QuoteHolder handler named onLoginEvent, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            SelfNewsFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has one IntPair handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            FundCashOrderDetailActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", IntPair.class, ThreadMode.MAIN),
            }));

    // TradePositionFragment again (the chart pages once named it TradeAssetsEvent); the same entry as above.
    // OrderParams is its only sticky handler.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradePositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
            }));

    // FlagHolder goes to onNetConnectEvent. QuotationIdEvent is delivered only while the activity
    // is registered. StockInfoEvent is sticky and replays at registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.qiniu.quotation.activitys.StockBigChartActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onNetConnectEvent", FlagHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  StockInfoEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // Lists eight handlers. FlagHolder goes to onNetConnectEvent and the rest go to
    // onEventMainThread overloads. Only StockInfoEvent is sticky, so registration replays at most
    // one event.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.qiniu.quotation.fragments.ChartModuleEvent.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onNetConnectEvent", FlagHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", com.wl.trade.quotation.event.OrderEventX.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", PanelUpdateEvent.class, ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  StockInfoEvent.class,
                  ThreadMode.MAIN,
                  0,
                  true),
            }));

    // OrderParams is sticky. CountHolder, ConfirmDialogStub and TradeMarker reach the fragment
    // only when posted after registration.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.trade.view.fragment.TradeCompleteFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onEventMainThread",
                  OrderParams.class,
                  ThreadMode.MAIN,
                  0,
                  true),
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", ConfirmDialogStub.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", TradeMarker.class, ThreadMode.MAIN),
            }));

    // QuoteHolder and MarketStatusEvent are both non-sticky main-thread handlers.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.AllEtfListFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", QuoteHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", MarketStatusEvent.class, ThreadMode.MAIN),
            }));

    // CountHolder and QuotationIdEvent are both delivered only while the fragment is registered.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.quotation.view.fragment.TransByTradeFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onEventMainThread", QuotationIdEvent.class, ThreadMode.MAIN),
            }));

    // IntHolder goes to onScrollToTopEvent and QuoteHolder goes to onLoginEvent, and neither is
    // sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            com.wl.trade.financial.view.fragment.privatefund.PrivateFundPositionFragment.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onScrollToTopEvent", IntHolder.class, ThreadMode.MAIN),
              new SubscriberMethodInfo("onLoginEvent", QuoteHolder.class, ThreadMode.MAIN),
            }));

    // Has one EmptyHolder handler on the main thread, which is not sticky.
    putSubscriberInfo(
        new SimpleSubscriberInfo(
            SettingActivity.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
            }));
  }

  /**
   * Stores an entry under the class returned by getSubscriberClass. HashMap.put overwrites an
   * existing key, so when the static block calls this twice for the same class, the later call's
   * handler list is the one getSubscriberInfo returns. A handler therefore has to appear in the
   * last entry registered for its class.
   */
  private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
    // The key is the class literal passed to SimpleSubscriberInfo. EventBus asks the index about
    // each class as it walks from the registered object's class up through its superclasses, so an
    // entry is used when its key equals one of those classes.
    SUBSCRIBER_INFOS.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
  }

  /**
   * EventBus calls this for each class it examines during registration, and it returns the entry
   * whose key is exactly that Class, or null. For example, MainActivity.class yields the entry
   * with nine handlers. An unlisted class, such as an unlisted subclass of MainActivity, yields
   * null, and EventBus then asks any other index or scans that class by reflection before moving
   * on to its superclass.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // HashMap.get returns null for a missing key rather than throwing, so an unlisted class is not
    // an error at this point.
    SubscriberInfo info = SUBSCRIBER_INFOS.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      // Null means this index has no entry for the class. That is the normal result for every
      // class not registered in the static block.
      return null;
    }
  }

}
