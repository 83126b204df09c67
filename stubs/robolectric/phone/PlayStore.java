/*
 * Stand-in for the Play store's billing service (a billing service), which Robolectric's phone
 * lacks. install() makes the store's bind intent reach it. It always answers unpaid: nothing has
 * been bought, and a purchase can't be made (billing unavailable).
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

public class PlayStore {

    public static void install() {
        Binder binder = new Binder();
        IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(PlayStore.class.getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    Bundle answer = new Bundle();
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getPurchases":
                            answer.putInt("RESPONSE_CODE", 0);
                            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                            return answer;
                        case "getBuyIntent":
                            answer.putInt("RESPONSE_CODE", 3);
                            return answer;
                        // Any other billing call, such as isBillingSupported, getSkuDetails or
                        // consumePurchase, fails here with a RemoteException, unlike the Play
                        // store's service, which answers each of them with a response Bundle.
                        default:
                            throw new RemoteException("not served: " + method.getName());
                    }
                });
        binder.attachInterface(store, IInAppBillingService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), binder);
    }
}
