/*
 * Shows one store from the launching intent's extras. onCreate reads title, desc, email and the
 * coordinates into fields, fills the header and labels, and asks the map fragment for its map.
 * onMapReady then places a rose marker on the store and tilts the camera onto it. The mail icon
 * opens an e-mail chooser. The phone icon either requests CALL_PHONE or, when it is already
 * granted, dials the number cut from desc. A grant delivered to onRequestPermissionsResult dials
 * the same way. The callbacks only read the fields that onCreate set.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.StoreDetailActivity;

import java.util.ArrayList;

/**
 * One store of the store locator, from its extras: the store on the map, its header image
 * (StoreLocatorAdapter.imageDetail), a call to the phone number in its description and an e-mail,
 * as StoreDetailActivity shows a server store.
 */
public class MapTest extends FragmentActivity implements OnMapReadyCallback, OnClickListener {

	/**
	 * Request code sent with the CALL_PHONE request and matched again in
	 * onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
	private String title, desc, email;
	private LatLng store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_map);
		title = getIntent().getStringExtra("title");
		desc = getIntent().getStringExtra("desc");
		email = getIntent().getStringExtra("email");
		// Double.parseDouble throws for a null or non-numeric extra, and nothing here catches it.
		// Both "lati" and "longi" must therefore be present as numeric text.
		store = new LatLng(Double.parseDouble(getIntent().getStringExtra("lati")), Double.parseDouble(getIntent().getStringExtra("longi")));

		TextView label = (TextView) findViewById(R.id.label);
		TextView tvBack = (TextView) findViewById(R.id.tvBack);
		label.setText(title);
		((TextView) findViewById(R.id.store_name_text)).setText(title);
		((TextView) findViewById(R.id.textview_palcename)).setText(title);
		// Only element 0 of the split is shown, in kilometer_text. An empty result leaves that
		// view as inflated.
		String[] descArray = StoreDetailActivity.SplitUsingTokenizer(desc, "||");
		if (descArray.length != 0) {
			((TextView) findViewById(R.id.kilometer_text)).setText(descArray[0]);
		}
		try {
			// Same template-row colours as the other headers. Any failure is printed and the views
			// keep their layout colours.
			ArrayList<ArrayList<String>> templateData = new CommonUtilities().getTemplateColorArray(this);
			findViewById(R.id.subheader).setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The text back control is shown and img_back_button is hidden, so tvBack is the only back
		// control on this screen.
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_back_button).setVisibility(View.GONE);
		// The header image URL comes from the static StoreLocatorAdapter.imageDetail, not from
		// this activity's extras.
		Glide.with(this).load(StoreLocatorAdapter.imageDetail).into((ImageView) findViewById(R.id.img_location));
		findViewById(R.id.img_phone).setOnClickListener(this);
		findViewById(R.id.img_mail).setOnClickListener(this);
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	/**
	 * Runs after onCreate has finished, so store and title are already set. Zoom 18 with tilt 70
	 * gives a close, angled view of the marker.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		googleMap.addMarker(new MarkerOptions().position(store).title(title)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition.Builder().target(store).zoom(18).tilt(70).build()));
	}

	@Override
	public void onClick(View view) {
		// Only img_phone and img_mail are registered with this listener, so any id other than
		// img_mail here is the phone icon.
		if (view.getId() == R.id.img_mail) {
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(this, "Email not found", Toast.LENGTH_SHORT).show();
			} else {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// The e-mail directory MIME type makes the chooser offer mail apps; the address
				// goes in EXTRA_EMAIL as a one-element array.
				emailIntent.setType("vnd.android.cursor.dir/email");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			}
		} else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Dialing waits for the answer, which arrives in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			call();
		}
	}

	// the phone number sits between the last '|' and "$$" of the description
	private void call() {
		try {
			// Example: desc "A||B|123$$" has its last '|' at index 4 and "$$" at index 8, so
			// substring(5, 8) gives "123". A missing "$$", or a "$$" before the last '|', makes
			// substring throw. A null desc also throws. Each of these shows the "Phone number not
			// found" toast.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + desc.substring(desc.lastIndexOf("|") + 1, desc.indexOf("$$")))));
		} catch (Exception e) {
			Toast.makeText(this, "Phone number not found", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a grant for this request code dials. A denial, or an empty result array after a
		// cancelled request, does nothing.
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			call();
		}
	}
}
