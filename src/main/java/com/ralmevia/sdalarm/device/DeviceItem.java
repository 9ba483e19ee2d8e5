/*
 * Shows one stored device as a LinearLayout row with an icon, a name and an on/off status, bound
 * to storage slot idDevice. The constructor inflates the row, loads the icon and name for the slot
 * from StoreLocal and paints the current state. Tapping the device button opens a dialog where the
 * user picks one of three icons, each of which presets a name, and can edit that name. OK saves
 * both to the slot's StoreLocal keys and reloads the row. Tapping the state button hands the item
 * to the DeviceEventCallBack. Several methods cast the Context to SDAlarmActivity, so the row must
 * be hosted by one.
 */
package com.ralmevia.sdalarm.device;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.activity.DeviceActivity;
import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.activity.SDAlarmActivity;
import com.ralmevia.sdalarm.store.StoreLocal;

public class DeviceItem extends LinearLayout {
	/**
	 * The inflated device_item layout; every widget lookup for the row goes through it.
	 */
	private View view = null;
	private DeviceEventCallBack deviceEventCallBack = null;

	public String nameDevice = null;
	/**
	 * Shown state, read by changeState and by the dialog's status text; only setIsOn changes it.
	 */
	private boolean isOn = false;
	/**
	 * Icon index edited in the open dialog: seeded from idIcon when the dialog opens, changed by
	 * changeImage and saved on OK.
	 */
	private int _idIcon = 0;
	/**
	 * Icon index loaded from storage: 0 shows the lamp drawable, 1 the fan drawable and 2 the tivi
	 * drawable.
	 */
	public int idIcon;
	/**
	 * Storage slot: 0 uses the DEVICE1 keys; on save any other value uses DEVICE2, but
	 * loadIconDevice reads DEVICE2 only for 1.
	 */
	public int idDevice;

	private LayoutInflater layoutInflater;

	public LayoutInflater getLayoutInflater() {
		return this.layoutInflater;
	}

	public boolean isOn() {
		return this.isOn;
	}

	public void setIsOn(boolean isOn) {
		this.isOn = isOn;
	}

	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	/**
	 * The inflater is set before initLayout runs, because initLayout builds the row only when an
	 * inflater is present.
	 */
	public DeviceItem(Context context, DeviceEventCallBack deviceEventCallBack,
			int idDevice) {
		super(context);
		this.deviceEventCallBack = deviceEventCallBack;
		setLayoutInflater(LayoutInflater.from(getContext()));
		this.idDevice = idDevice;
		initLayout();
	}

	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		if (getLayoutInflater() != null) {
			view = getLayoutInflater().inflate(R.layout.device_item, null);

			// view must already be assigned here, because both calls look up their widgets in it.
			loadIconDevice();
			changeState();

			view.findViewById(R.id.btnDevice).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// When the hosting DeviceActivity sits inside a DeviceTabActivity,
							// that parent's isStart flag is set before the dialog opens.
							if (getContext() instanceof DeviceActivity) {
								DeviceActivity dA = (DeviceActivity) getContext();
								if (dA.getParent() != null
										&& dA.getParent() instanceof DeviceTabActivity) {
									((DeviceTabActivity) dA.getParent()).isStart = true;
								}
							}
							// This cast requires the Context to be an SDAlarmActivity, which
							// supplies getImage and the window manager used for sizing.
							final SDAlarmActivity activity = (SDAlarmActivity) getContext();
							_idIcon = 0;
							final Dialog dialog = new Dialog(getContext());
							dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
							// The dialog cannot be cancelled from outside; only the Cancel and OK
							// buttons close it.
							dialog.setCancelable(false);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawableResource(
									R.color.scheduler_popup_color2);
							final View viewDialog = LayoutInflater.from(
									getContext()).inflate(
									R.layout.popup_device_detail, null);
							EditText deviceName = (EditText) viewDialog
									.findViewById(R.id.deviceName);
							deviceName.setText(nameDevice);
							ImageView image = (ImageView) viewDialog
									.findViewById(R.id.imageDetail);
							image.setImageResource(activity
									.getImage(idIcon));
							// _idIcon starts at the stored icon, so pressing OK without picking an
							// image saves the icon unchanged.
							_idIcon = idIcon;

							TextView txtState = (TextView) viewDialog
									.findViewById(R.id.txtState);
							if (isOn()) {
								txtState.setText("ON");
							} else {
								txtState.setText("OFF");
							}

							// Each image button passes its own view to changeImage, which uses it
							// to identify the choice.
							viewDialog.findViewById(R.id.image1)
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											changeImage(viewDialog
													.findViewById(R.id.image1),
													viewDialog);
										}
									});
							viewDialog.findViewById(R.id.image2)
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											changeImage(viewDialog
													.findViewById(R.id.image2),
													viewDialog);
										}
									});
							viewDialog.findViewById(R.id.image3)
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											changeImage(viewDialog
													.findViewById(R.id.image3),
													viewDialog);
										}
									});
							viewDialog.findViewById(R.id.btnCancel)
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
							viewDialog.findViewById(R.id.btnOk)
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The name is read when OK is pressed, so text typed
											// after picking an image is kept.
											EditText deviceName = (EditText) viewDialog
													.findViewById(R.id.deviceName);
											// Slot 0 writes the DEVICE1 keys; every other idDevice
											// writes the DEVICE2 keys.
											if (idDevice == 0) {
												StoreLocal
														.save(getContext(),
																SDAlarmActivity.KEY_LOCAL_ID_DEVICE1,
																SDAlarmActivity.KEY_ID_DEVICE1,
																_idIcon);
												StoreLocal
														.save(getContext(),
																SDAlarmActivity.KEY_LOCAL_NAME_DEVICE1,
																SDAlarmActivity.KEY_NAME_DEVICE1,
																deviceName
																		.getText()
																		.toString());
											} else {
												StoreLocal
														.save(getContext(),
																SDAlarmActivity.KEY_LOCAL_ID_DEVICE2,
																SDAlarmActivity.KEY_ID_DEVICE2,
																_idIcon);
												StoreLocal
														.save(getContext(),
																SDAlarmActivity.KEY_LOCAL_NAME_DEVICE2,
																SDAlarmActivity.KEY_NAME_DEVICE2,
																deviceName
																		.getText()
																		.toString());
											}

											// Reading back the values just saved refreshes idIcon,
											// nameDevice and the row; the on/off display is left
											// as it was.
											loadIconDevice();
											dialog.dismiss();
										}
									});

							dialog.setContentView(viewDialog);
							dialog.show();

							DisplayMetrics displaymetrics = new DisplayMetrics();
							activity.getWindowManager().getDefaultDisplay()
									.getMetrics(displaymetrics);
							// Size is the screen minus padding, 2x across and 6x down: a 1080x1920
							// screen with 16px padding gives 1048 by 1824.
							int width = displaymetrics.widthPixels
									- 2
									* getContext()
											.getResources()
											.getDimensionPixelSize(
													R.dimen.padding_pop_up);
							int height = displaymetrics.heightPixels
									- 6
									* getContext()
											.getResources()
											.getDimensionPixelSize(
													R.dimen.padding_pop_up);
							// The layout is set after show() so that it applies to the displayed
							// window.
							dialog.getWindow().setLayout(width, height);
						}
					});

			// The row does not toggle isOn itself; a new state appears only after setIsOn followed
			// by changeState.
			view.findViewById(R.id.btnState).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (deviceEventCallBack != null) {
								deviceEventCallBack.onClick(DeviceItem.this);
							}
						}
					});
			addView(view);
		}

	}

	/**
	 * Matches the tapped view by identity against the three dialog images: image1 selects index 1
	 * and "Fan", image2 selects index 0 and "Lamp", and image3 selects index 2 and "Television".
	 * It overwrites any typed name. Any other view changes nothing.
	 */
	public void changeImage(View view, View viewDialog) {
		SDAlarmActivity activity = (SDAlarmActivity) getContext();
		ImageView image = (ImageView) viewDialog.findViewById(R.id.imageDetail);
		EditText deviceName = (EditText) viewDialog
				.findViewById(R.id.deviceName);
		if (view == viewDialog.findViewById(R.id.image1)) {
			_idIcon = 1;
			image.setImageResource(activity.getImage(_idIcon));
			deviceName.setText("Fan");
		} else if (view == viewDialog.findViewById(R.id.image2)) {
			_idIcon = 0;
			image.setImageResource(activity.getImage(_idIcon));
			deviceName.setText("Lamp");
		} else if (view == viewDialog.findViewById(R.id.image3)) {
			_idIcon = 2;
			image.setImageResource(activity.getImage(_idIcon));
			deviceName.setText("Television");
		}
	}

	/**
	 * Loads the icon index and name for slot 0 or 1 and shows them; any other idDevice changes
	 * nothing. An index outside 0 to 2 leaves the previous drawable in place.
	 */
	public void loadIconDevice() {
		SDAlarmActivity activity = (SDAlarmActivity) getContext();
		ImageView iconDevice = (ImageView) view.findViewById(R.id.iconDevice);
		TextView deviceName = (TextView) view.findViewById(R.id.txtDeviceName);
		if (idDevice == 0) {
			idIcon = StoreLocal.getIntValue(getContext(),
					SDAlarmActivity.KEY_LOCAL_ID_DEVICE1,
					SDAlarmActivity.KEY_ID_DEVICE1);
			nameDevice = StoreLocal.getStringValue(getContext(),
					SDAlarmActivity.KEY_LOCAL_NAME_DEVICE1,
					SDAlarmActivity.KEY_NAME_DEVICE1);
			if (idIcon == 0) {
				iconDevice.setImageResource(R.drawable.lamp);
			} else if(idIcon==1){
				iconDevice.setImageResource(R.drawable.fan);
			} else if(idIcon==2){
				iconDevice.setImageResource(R.drawable.tivi);
			} 
			// With no stored name, the default comes from the icon, so index 1 gives "Fan". Index
			// 2 gives "Tivi" here, while the dialog offers "Television". If the index is also
			// outside 0 to 2, nameDevice stays null and the label is left as it was.
			if (nameDevice == null) {
				if (idIcon==0) {
					nameDevice = "Lamp";
					deviceName.setText("Lamp");
				} else if(idIcon==1){
					nameDevice = "Fan";
					deviceName.setText("Fan");
				} else if(idIcon==2){
					nameDevice = "Tivi";
					deviceName.setText("Tivi");
				}
			} else {
				deviceName.setText(nameDevice);
			}
		} else if (idDevice == 1) {
			idIcon = StoreLocal.getIntValue(getContext(),
					SDAlarmActivity.KEY_LOCAL_ID_DEVICE2,
					SDAlarmActivity.KEY_ID_DEVICE2);
			nameDevice = StoreLocal.getStringValue(getContext(),
					SDAlarmActivity.KEY_LOCAL_NAME_DEVICE2,
					SDAlarmActivity.KEY_NAME_DEVICE2);
			if (idIcon == 0) {
				iconDevice.setImageResource(R.drawable.lamp);
			} else if(idIcon==1){
				iconDevice.setImageResource(R.drawable.fan);
			} else if(idIcon==2){
				iconDevice.setImageResource(R.drawable.tivi);
			} 
			if (nameDevice == null) {
				if (idIcon==0) {
					nameDevice = "Lamp";
					deviceName.setText("Lamp");
				} else if(idIcon==1){
					nameDevice = "Fan";
					deviceName.setText("Fan");
				} else if(idIcon==2){
					nameDevice = "Tivi";
					deviceName.setText("Tivi");
				}
			} else {
				deviceName.setText(nameDevice);
			}
		}

	}

	/**
	 * Repaints the status image, text color and label from isOn; before the row is inflated it
	 * does nothing.
	 */
	public void changeState() {
		if (view != null) {
			ImageView imageState = (ImageView) view.findViewById(R.id.btnState);
			TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);

			// Both branches set the image, the color and the text, so a switch fully replaces the
			// previous look.
			if (isOn()) {
				imageState.setImageResource(R.drawable.state_on);
				txtStatus.setTextColor(Color.parseColor("#fdcd0d"));
				txtStatus.setText("On");
			} else {
				imageState.setImageResource(R.drawable.state_off);
				txtStatus.setTextColor(Color.parseColor("#ffffff"));
				txtStatus.setText("Off");
			}
		}
	}
}
