/*
 * Screen that shows a donation QR image with matching text, choosing the coin from the integer
 * extra "name" in the launching intent.
 */
package com.telvovia.stbemu.prefs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.vasilchmax.R;

public class DonateCryptoCoinsActivity extends FragmentActivity {
   ImageView qrView;
   TextView text;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.donate_bitcoins_fragment);
      this.qrView = (ImageView)this.findViewById(R.id.donateQrView);
      this.text = (TextView)this.findViewById(R.id.donateText);
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         // getInt yields 0 when the key is missing, and any value other than 1 or 2 leaves the
         // layout's own image and text untouched.
         int coinType = extras.getInt("name");
         // Value 1 selects the Bitcoin image and string, and value 2 the Litecoin ones.
         if(coinType == 1) {
            this.qrView.setImageResource(R.drawable.bitcoin_donate);
            this.text.setText(this.getString(R.string.donate_bitcoins));
         } else if(coinType == 2) {
            this.text.setText(this.getString(R.string.donate_litecoins));
            this.qrView.setImageResource(R.drawable.litecoin_donate);
         }
      }

   }
}
