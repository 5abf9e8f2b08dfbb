/*
 * Wraps one Play Billing client for an activity and reports every outcome through
 * BillingUpdatesListener. The constructor connects and, on success, queries owned purchases and
 * fetches details for the remove-ads SKU into skuDetailsMap. launchPurchaseFlowWithOldSku later
 * reads that map, so a purchase can start only after those details have arrived. Purchases from
 * queries and from the purchase flow both pass through processPurchases, which keeps signed,
 * purchased ones, acknowledges the remove-ads SKU and consumes the rest. The setupFinished flag is
 * set by the connection callback and cleared on disconnect, and it decides whether
 * executeWhenReady runs work now or reconnects first.
 */
package com.calvenex.game.solitaire.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌充值业务类
 * 1. 保存当前用户拥有的商品: {@link #purchases}
 * 2. 维护谷歌充值客户端连接: {@link #billingClient}
 */
public class BillingManager implements PurchasesUpdatedListener {
  private final Activity activity;
  private final BillingUpdatesListener listener;
  /**
   * Only processPurchases writes here, appending each verified purchase; no method removes
   * entries, so a purchase reported by several queries is added each time.
   */
  private final List<Purchase> purchases = new ArrayList<>();
  private BillingClient billingClient;
  /**
   * Set true only when a connection reports code 0 and cleared on disconnect; a failed setup
   * leaves it unchanged.
   */
  private boolean setupFinished;
  /**
   * Created on the first consumePurchase call and keyed by purchase token; entries are never
   * removed, so each token is sent for consumption at most once per manager.
   */
  private Map<String, Purchase> pendingConsumptions;
  /**
   * Maps SKU id to details; each querySkuDetails response adds or replaces entries, and nothing
   * removes them.
   */
  private Map<String, SkuDetails> skuDetailsMap;
  /**
   * Holds the response code of the latest setup result, whether it succeeded or failed.
   */
  private int setupResponseCode;

  public BillingManager(Activity activity, BillingUpdatesListener listener) {
    Log.d("BillingManager", "Creating Billing client.");
    this.activity = activity;
    this.listener = listener;
    BillingClient.Builder builder = BillingClient.newBuilder(activity);
    // Results of launchBillingFlow arrive in onPurchasesUpdated because this manager is registered
    // as the client's purchases listener.
    builder.setListener(this);
    // The library's builder refuses to build a client unless pending purchases are enabled.
    builder.enablePendingPurchases();
    billingClient = builder.build();
    skuDetailsMap = new HashMap<>();
    Log.d("BillingManager", "Starting setup.");
    // The runnable runs only when setup returns code 0, so onBillingClientSetupFinished is never
    // called if the connection fails.
    startSetup(
        new Runnable() {
          @Override
          public void run() {
            listener.onBillingClientSetupFinished();
            Log.d("BillingManager", "Setup successful. Querying inventory.");
            queryPurchases();
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("com.talsaren.calvenex.solitaire.removead");
            // With a null callback the details only fill skuDetailsMap, which readies the
            // remove-ads purchase.
            querySkuDetails("inapp", skuList, null);
          }
        });
  }

  public boolean isReady() {
    // Checks the client's own connection state directly rather than the setupFinished flag.
    return billingClient != null && billingClient.isReady();
  }

  /** 恢复购买 */
  public void restoreBilling() {
    // Reads in-app purchase history; onBlockAd fires once for each record containing the
    // remove-ads SKU, and onRestore fires once after the loop. On a nonzero code or a null list
    // neither callback fires.
    billingClient.queryPurchaseHistoryAsync(
        "inapp",
        new PurchaseHistoryResponseListener() {
          @Override
          public void onPurchaseHistoryResponse(
              BillingResult billingResult, List<PurchaseHistoryRecord> list) {
            int result = billingResult.getResponseCode();
            Log.i("BillingManager", "onPurchaseHistoryResponse: " + result);
            if (result == 0 && list != null) {
              for (PurchaseHistoryRecord purchase : list) {
                Log.i("BillingManager", purchase.toString());
                if (purchase
                    .getSkus()
                    .contains("com.talsaren.calvenex.solitaire.removead")) { // remove ads
                  if (listener != null) {
                    listener.onBlockAd();
                  }
                }
              }
              if (listener != null) {
                listener.onRestore();
              }
            }
          }
        });
  }

  /** 消费充值的商品，属于充值服务后置步骤 */
  public void consumePurchase(final Purchase purchase) {
    // Invalid input is dropped silently, with no listener callback.
    if (purchase == null || purchase.getPurchaseToken() == null || purchase.getSkus() == null) {
      return;
    }
    if (pendingConsumptions == null) {
      pendingConsumptions = new HashMap<>();
    } else if (pendingConsumptions.containsKey(purchase.getPurchaseToken())) {
      Log.i("BillingManager", "Token was already scheduled to be consumed - skipping...");
      return;
    }
    // The token is recorded before the async call, so a repeat call is skipped even while the
    // first is in flight or after it has failed.
    pendingConsumptions.put(purchase.getPurchaseToken(), purchase);
    final ConsumeResponseListener consumeListener =
        new ConsumeResponseListener() {
          @Override
          public void onConsumeResponse(BillingResult billingResult, String outToken) {
            // The purchase is found again by its token in pendingConsumptions, and the response
            // code is passed on whether or not consumption succeeded.
            listener.onConsumeFinished(
                pendingConsumptions.get(purchase.getPurchaseToken()), billingResult.getResponseCode());
          }
        };
    // If not connected, the consume request waits for a new connection; if that setup fails, it
    // never runs and no callback is made.
    executeWhenReady(
        new Runnable() {
          @Override
          public void run() {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams params = builder.build();
            billingClient.consumeAsync(params, consumeListener);
          }
        });
  }

  /**
   * Runs two independent async queries. The history query only triggers onBlockAd; owned
   * purchases go through processPurchases, which verifies them and then acknowledges or consumes
   * them.
   */
  public void queryPurchases() {

    Log.i("BillingManager", "消耗已购买商品");
    billingClient.queryPurchaseHistoryAsync(
        "inapp",
        new PurchaseHistoryResponseListener() {
          @Override
          public void onPurchaseHistoryResponse(
              BillingResult billingResult, List<PurchaseHistoryRecord> list) {
            int result = billingResult.getResponseCode();
            Log.i("BillingManager", "onPurchaseHistoryResponse: " + result);
            if (result == 0 && list != null) {
              for (PurchaseHistoryRecord purchase : list) {
                Log.i("BillingManager", purchase.toString());
                if (purchase
                    .getSkus()
                    .contains("com.talsaren.calvenex.solitaire.removead")) { // remove ads
                  if (listener != null) {
                    // Fires once per matching history record, so it may fire several times for one
                    // query.
                    listener.onBlockAd();
                  }
                }
              }
            }
          }
        });
    // A nonzero code or a null list from the owned-purchases query is logged and otherwise
    // ignored.
    billingClient.queryPurchasesAsync(
        "inapp",
        new PurchasesResponseListener() {
          @Override
          public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            int resultCode = billingResult.getResponseCode();
            Log.i("BillingManager", "onQueryPurchasesResponse: " + resultCode);
            if (resultCode == 0 && list != null) {
              processPurchases(list);
            }
          }
        });
  }

  /** 实现 {@link PurchasesUpdatedListener#onPurchasesUpdated(BillingResult, List)} */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    final int resultCode = billingResult.getResponseCode();
    // Code 0 is OK and 1 is USER_CANCELED. A cancellation is not reported to the listener; every
    // other code becomes onError.
    if (resultCode == 0) {
      // A null list is tolerated here because processPurchases returns early on null.
      processPurchases(purchases);
    } else if (resultCode == 1) { // user cancelled
      Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
    } else {
      Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
      listener.onError();
    }
  }

  private void executeWhenReady(Runnable executeWhenFinished) {
    // Each call made while not set up starts its own connection attempt carrying its runnable;
    // work from a failed attempt is dropped.
    if (setupFinished) {
      executeWhenFinished.run();
    } else {
      startSetup(executeWhenFinished);
    }
  }

  public void initiatePurchaseFlow(String newSkuId, String oldSkuId) {
    // The second argument lands in the playLoad position, and no old-SKU list is passed.
    launchPurchaseFlowWithOldSku(newSkuId, null, oldSkuId);
  }

  public void launchPurchaseFlowWithOldSku(
      final String newSkuId, final ArrayList<String> oldSkuIds, final String playLoad) {
    executeWhenReady(
        new Runnable() {
          @Override
          public void run() {
            Log.d(
                "BillingManager",
                "Launching in-app purchase flow. Replace old SKU? " + (oldSkuIds != null));
            // Details must already have been fetched by querySkuDetails. A missing entry ends the
            // flow with onError.
            final SkuDetails skuDetailsToPurchase = skuDetailsMap.get(newSkuId);
            if (skuDetailsToPurchase == null) {
              if (listener != null) {
                listener.onError();
              }
              return;
            }
            // Only the cached details shape the flow parameters; the result arrives later in
            // onPurchasesUpdated.
            BillingFlowParams.Builder oldSkuBuilder = BillingFlowParams.newBuilder();
            oldSkuBuilder.setSkuDetails(skuDetailsToPurchase);
            BillingFlowParams params = oldSkuBuilder.build();
            billingClient.launchBillingFlow(activity, params);
          }
        });
  }

  private boolean isSignatureValid(String signedData, String signature) {
    try {
      // The purchase's original JSON is checked against its signature with the key constant passed
      // here; an IOException from decoding that key counts as an invalid signature.
      return Security.verifyPurchase(
          "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0HV+7Sdgd+EANDyjc+c7WEF5X5woogrelHrxeu3L3JpVwMAiwFiM+L36v1mwJlyZrP4LG4EVwNtVP3noiGFR6WyhnGA7flvVp37wNK90Hu8zngu1EIbFnnCtvO3ymciqlu1COcjDkzIq52oafNxdoOd09wWEKJNFhjNHswSB1s3XmSp8IaAAzQSLzthI8UnaOTmqCzE4tIhFNUQ6bxMzgX1ewhMoZxuc2diMIdznoW+Zh0CR33FlcLYJ6WOn923yUr09HVd1DMvwC5xXlx00yA4oIbEam1wpkeFeUwsiJAqFVeTBEwduSZhHRA2qm7PF4rQ9sabLmeCmKVs6Cv50KwIDAQAB",
          signedData,
          signature);
    } catch (IOException e) {
      Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
      return false;
    }
  }

  /**
   * 从谷歌后台查询商品信息,包含价格信息
   *
   * @param itemType 商品类型
   * @param skuList 商品列表
   * @param listener 商品详情回调
   */
  public void querySkuDetails(
      final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
    // Inside this method, listener is the SkuDetailsResponseListener parameter, not the
    // BillingUpdatesListener field.
    executeWhenReady(
        new Runnable() {
          @Override
          public void run() {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList);
            builder.setType(itemType);
            billingClient.querySkuDetailsAsync(
                builder.build(),
                new SkuDetailsResponseListener() {
                  @Override
                  public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    int result = billingResult.getResponseCode();
                    Log.i("BillingManager", "onSkuDetailsResponse: " + result);
                    if (listener != null) {
                      // The caller sees the raw result before the cache is updated, so reading
                      // skuDetailsMap inside that callback still shows the old entries.
                      listener.onSkuDetailsResponse(billingResult, list);
                    }
                    // Details are cached whenever a list arrives, even with a nonzero response
                    // code.
                    if (list != null) {
                      for (SkuDetails details : list) {
                        Log.i("BillingManager", details.getSku());
                        skuDetailsMap.put(details.getSku(), details);
                      }
                    }
                  }
                });
          }
        });
  }

  /** 确认已购买的商品 */
  public void acknowledgePurchase(final Purchase purchase) {
    // onAcknowledgeFinished is reported for every response. After it comes onBlockAd on success
    // with the remove-ads SKU, or onError on a nonzero code.
    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
    // Reached from processPurchases only for a remove-ads purchase that is not yet acknowledged.
    builder.setPurchaseToken(purchase.getPurchaseToken());
    AcknowledgePurchaseParams params = builder.build();
    billingClient.acknowledgePurchase(
        params,
        new AcknowledgePurchaseResponseListener() {
          @Override
          public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            listener.onAcknowledgeFinished(purchase, billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0) {
              if (purchase
                  .getSkus()
                  .contains("com.talsaren.calvenex.solitaire.removead")) { // remove ads
                if (listener != null) {
                  listener.onBlockAd();
                }
              }
            } else {
              if (listener != null) {
                listener.onError();
              }
            }
          }
        });
  }

  /** 充值成功后处理 */
  private void processPurchases(List<Purchase> purchasesList) {
    if (purchasesList == null) {
      return;
    }

    for (Purchase purchase : purchasesList) {
      // State 1 is PURCHASED; pending and unspecified purchases are skipped and wait for a later
      // update or query.
      if (purchase.getPurchaseState() != 1) {
        continue;
      }
      // 验证signature
      if (!isSignatureValid(purchase.getOriginalJson(), purchase.getSignature())) {
        Log.i(
            "BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
        continue;
      }

      Log.d("BillingManager", "Got a verified purchase: " + purchase);
      // The remove-ads item is acknowledged rather than consumed, so it stays owned and appears in
      // every later query; other items are consumed so they can be bought again.
      if (purchase
          .getSkus()
          .contains("com.talsaren.calvenex.solitaire.removead")) { // remove ads
        if (!purchase.isAcknowledged()) { // 是否已确认
          acknowledgePurchase(purchase);
        }
      } else { // 消费商品
        consumePurchase(purchase);
      }

      // Added as soon as acknowledge or consume is started, so the list can hold purchases whose
      // async step later fails.
      purchases.add(purchase);
    }
  }

  /** 连接谷歌充值服务 */
  public void startSetup(final Runnable executeOnSuccess) {
    billingClient.startConnection(
        new BillingClientStateListener() {
          @Override
          public void onBillingSetupFinished(BillingResult billingResult) {
            final int billingResponseCode = billingResult.getResponseCode();
            Log.d("BillingManager", "Setup finished. Response code: " + billingResponseCode);
            // The runnable runs inside this callback, before setupResponseCode is updated.
            if (billingResponseCode == 0) {
              setupFinished = true;
              if (executeOnSuccess != null) {
                executeOnSuccess.run();
              }
            }
            setupResponseCode = billingResponseCode;
          }

          @Override
          public void onBillingServiceDisconnected() {
            // queryPurchases, restoreBilling and acknowledgePurchase do not go through
            // executeWhenReady. They use the client as it is after a disconnect.
            setupFinished = false;
          }
        });
  }

  /**
   * onBlockAd can come from history queries, restoreBilling and acknowledgement, possibly several
   * times for the same purchase, so a receiver may see it repeatedly.
   */
  public interface BillingUpdatesListener {

    void onBillingClientSetupFinished();

    void onRestore();

    void onAcknowledgeFinished(Purchase purchase, int result);

    void onConsumeFinished(Purchase purchase, int result);

    void onError();

    void onBlockAd();
  }
}
