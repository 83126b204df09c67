/*
 * Runs a one-product in-app purchase through the anjlab BillingProcessor, which calls back into
 * this activity. Once billing is ready, an existing purchase of "save_remote.1" is restored;
 * otherwise the purchase dialog opens. Success and restore both store "hasUpgraded" as true in
 * TinyDB. Success, restore and billing errors each start MainRemote and finish this activity.
 */
package com.obdemex;

import Classes.TinyDB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class SimplePurchase extends Activity implements BillingProcessor.IBillingHandler {
	BillingProcessor bp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bp = new BillingProcessor(this,"YOUR_LICENSE_KEY", this);
	}

	@Override
	public void onBillingInitialized() {
		// A non-null transaction for the product means it is already owned, so the purchase flow
		// is skipped.
		if(bp.getPurchaseTransactionDetails("save_remote.1") != null){
			Toast.makeText(this,"You in app purchase has been restored!",Toast.LENGTH_SHORT).show();
			// user has already upgraded
			TinyDB myTinyDB = new TinyDB(this);
			myTinyDB.putBoolean("hasUpgraded",true);

			Intent i = new Intent(SimplePurchase.this, MainRemote.class);
			startActivity(i);
			finish();

		}else{
			bp.purchase(SimplePurchase.this,"save_remote.1");
		}
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		// The flag is stored only when the purchase time string is non-empty. An exception from
		// this chain of fields is caught and ignored, which leaves the user on this screen.
		try {
			// is the purchase successful?
			if(details.purchaseInfo.purchaseData.purchaseTime.toString().length() > 0) {
				// If yes, navigate back to the remote main menu
				Toast.makeText(this, "You have successfully upgraded!", Toast.LENGTH_SHORT).show();
				TinyDB myTinyDB = new TinyDB(this);
				myTinyDB.putBoolean("hasUpgraded", true);

				Intent i = new Intent(SimplePurchase.this, MainRemote.class);
				startActivity(i);
				finish();
			}
		}catch(Exception e){
			// silently fail
		}

	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// return to the remote
		Toast.makeText(this,"There was an error completing your request. You will now be returned to your remote.",Toast.LENGTH_SHORT).show();
		Intent i = new Intent(SimplePurchase.this, MainRemote.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing library handles results of its own purchase request; any other result goes
		// to the default handler.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onDestroy() {
		// bp may still be null if the activity is destroyed before onCreate assigns it.
		if (bp != null)
			bp.release();

		super.onDestroy();
	}
}
