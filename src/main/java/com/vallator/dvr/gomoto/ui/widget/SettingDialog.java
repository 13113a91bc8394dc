/*
 * Builds the app's modal screens from one Dialog class: a Wi-Fi connect form, a passcode change
 * form, confirm, message and loading prompts, and many single-choice pickers that each show one
 * device setting as a RadioGroup. The constructors pick the screen, and two of them dispatch on a
 * dialogType number to a show or setup method that swaps in a layout with setContentView and wires
 * its buttons. Results leave through the four callback interfaces: ConnectCallback from the two
 * forms, ConfirmCallback from the prompts, SelectCallback on every radio change with an int
 * setting code, and OkCallback from a picker's OK button. A picker either checks the current value
 * before attaching its change listener, or defers that check to an OnShowListener that reads the
 * shared selectedIndex field when the dialog appears. Whatever screen is showing, losing window
 * focus dismisses the dialog.
 */
package com.vallator.dvr.gomoto.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.utils.DisplayUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

/**
 * The dialog never stores the dialogType it was built with; the showing screen is whichever
 * builder last called setContentView. Calling another builder replaces the layout, and with it the
 * button listeners, and setOnShowListener replaces any earlier preselection hook.
 */
public class SettingDialog extends Dialog {

	private static final String LOG_TAG = "CustomProgressDialog";

	/**
	 * Each name equals its number, and the constructors compare by value, so the out-of-order
	 * declarations further down change nothing. The prompt constructor reads 1, 4, 5, 6, 11, 12,
	 * 31 and 34; the picker constructor reads 8 to 10, 13 to 30, 32, 33 and 35.
	 */
	public static final int DIALOG_TYPE_1 = 1;
	public static final int DIALOG_TYPE_2 = 2;
	public static final int DIALOG_TYPE_3 = 3;
	public static final int DIALOG_TYPE_4 = 4;
	public static final int DIALOG_TYPE_5 = 5;
	public static final int DIALOG_TYPE_6 = 6;
	public static final int DIALOG_TYPE_7 = 7;
	public static final int DIALOG_TYPE_8 = 8;
	public static final int DIALOG_TYPE_9 = 9;
	public static final int DIALOG_TYPE_10 = 10;
	public static final int DIALOG_TYPE_11 = 11;
	public static final int DIALOG_TYPE_12 = 12;
	public static final int DIALOG_TYPE_13 = 13;
	public static final int DIALOG_TYPE_14 = 14;
	public static final int DIALOG_TYPE_15 = 15;
	public static final int DIALOG_TYPE_16 = 16;
	public static final int DIALOG_TYPE_17 = 17;
	public static final int DIALOG_TYPE_18 = 18;
	public static final int DIALOG_TYPE_19 = 19;
	public static final int DIALOG_TYPE_26 = 26;
	public static final int DIALOG_TYPE_27 = 27;
	public static final int DIALOG_TYPE_20 = 20;
	public static final int DIALOG_TYPE_21 = 21;
	public static final int DIALOG_TYPE_22 = 22;
	public static final int DIALOG_TYPE_23 = 23;
	public static final int DIALOG_TYPE_24 = 24;
	public static final int DIALOG_TYPE_25 = 25;
	public static final int DIALOG_TYPE_28 = 28;
	public static final int DIALOG_TYPE_29 = 29;
	public static final int DIALOG_TYPE_30 = 30;
	public static final int DIALOG_TYPE_31 = 31;
	public static final int DIALOG_TYPE_32 = 32;
	public static final int DIALOG_TYPE_33 = 33;
	public static final int DIALOG_TYPE_34 = 34;
	public static final int DIALOG_TYPE_35 = 35;
    /**
     * Set by setWifiSsid and shown in wifi_ssid_tv; it starts null until that call.
     */
    private String ssid = null;

    /**
     * The Wi-Fi connect form passes the trimmed SSID and password. The passcode form reuses this
     * interface and passes its interfaceType string in the ssid position and the confirmed new
     * passcode as passcode.
     */
    public interface ConnectCallback {
        public void onConnect(String ssid, String passcode);
        public void onCancel();
    }
    /**
     * Public and looked up on each click, so it can be assigned directly or through
     * setConnectCallback after the connect form is built. The passcode form does not read this
     * field; it calls the callback given to its own constructor.
     */
    public ConnectCallback connectCallback;

    /**
     * OK buttons call onConfirm and cancel buttons call onCancel. Only showTitledFinishDialog
     * dismisses after calling; the other prompts leave closing the dialog to the implementation.
     */
    public interface ConfirmCallback {
        public void onConfirm();
        public void onCancel();
    }
    /**
     * The prompts call the ConfirmCallback passed to the constructor, not this field.
     */
    public ConfirmCallback confirmCallback;

    /**
     * Receives the code of the newly checked radio button. Each setup method fixes its own mapping
     * from button id to code, so the meaning of type depends on which picker is showing, and the
     * codes are not always the button's position.
     */
    public interface SelectCallback {
       public void onSelected(int type);
    }
    /**
     * The pickers call the SelectCallback passed to the constructor, not this field.
     */
    public SelectCallback selectCallback;
    
    /**
     * Called by the OK button of every picker. No constructor takes one, so until setOkCallback is
     * called, OK does nothing, and no picker dismisses itself on OK.
     */
    public interface OkCallback {
       public void onOk();
    }
    public OkCallback okCallback;

    public void setConnectCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }
    
    public void setOkCallback(OkCallback okCallback) {
    	this.okCallback = okCallback;
    }

	/**
	 * Set by the constructors that take a theme and by those that chain to them. The width
	 * calculations, string lookups and device-model checks read it. The Wi-Fi connect constructor
	 * calls super directly and leaves it unset.
	 */
	private Context context = null;

	/**
	 * Wi-Fi connect form in the CustomSelectDialog style. Both buttons report to connectCallback,
	 * which may still be null when this runs because the click handlers read the field only when
	 * pressed. Neither button dismisses, so whoever implements the callback closes the dialog.
	 */
	public SettingDialog(Context context) {
		super(context, R.style.CustomSelectDialog);
		setContentView(R.layout.change_dvr_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView tvLoadingMsg = this.findViewById(R.id.id_tv_loadingmsg);
		final EditText etPwd = this.findViewById(R.id.wifi_pwd_et);
		final EditText etSsid = this.findViewById(R.id.wifi_ssid_et);

		View cancleBt = findViewById(R.id.cancle_bt);
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (connectCallback != null) {
					connectCallback.onCancel();
				}
			}
		});
		View connectDeviceBt = findViewById(R.id.connect_device_bt);
		connectDeviceBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (connectCallback != null) {
					// Both fields are trimmed, so leading or trailing spaces never reach
					// onConnect. An empty field is passed on as an empty string; this form has no
					// validation.
					connectCallback.onConnect(etSsid.getText().toString().trim(), etPwd.getText().toString().trim());
				}
			}
		});
	}

    /**
     * Sets message_title only when the current layout has that view, so it can be called whatever
     * screen is showing. setMessageTitle below assumes the view exists.
     */
    public void setMessageTitleIfPresent(String message) {
        TextView msgText = findViewById(R.id.message_title);
        if (msgText != null) {
            msgText.setText(message);
        }
    }

	/**
	 * 修改密码对话框
	 */
	public SettingDialog(Context context, String interfaceType,
						 final String dvrExitPwd, boolean cancelable, final ConnectCallback callback) {
		// Chains to the three-argument constructor so that the context field is set for the toasts
		// below, then replaces the empty dialog with the passcode form.
		this(context, R.style.CustomSelectDialog, interfaceType);
		setContentView(R.layout.add_dvr_dialog);
		// Sets the width to the screen width minus 100 dp converted to pixels, so the form does
		// not span the whole screen.
		getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 100.0F);
		final EditText oldPasscode = this.findViewById(R.id.wifi_pwd_et);
		final EditText newPasscode = this.findViewById(R.id.wifi_new_passcode_et);
		final EditText newAgainPasscode = this.findViewById(R.id.wifi_new_passcode_again_et);
		Button cancleBT = findViewById(R.id.cancle_bt);
		Button connectBT = findViewById(R.id.connect_device_bt);
		cancleBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// callback is called directly here, so this constructor needs a non-null callback.
				// The dialog closes after onCancel returns.
				callback.onCancel();
				dismiss();
			}
		});
		connectBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in a fixed order and stop at the first failure, which shows a toast
				// and leaves the form open for another try. Example: the old field equals
				// dvrExitPwd and both new fields are "abcdefgh", so every check passes and
				// onConnect gets interfaceType and "abcdefgh". With new fields "abcdefgh" and
				// "abcdefgi", everything passes until the final mismatch check.
				String old = oldPasscode.getText().toString().trim();
				String neww = newPasscode.getText().toString().trim();
				String neww1 = newAgainPasscode.getText().toString().trim();
				Log.i(LOG_TAG, "onClick: checking passcodes");
				// An empty original passcode gets its own message. A non-empty one that is wrong,
				// or shorter than 8 characters, falls to the next branch instead.
				if (TextUtils.isEmpty(old)) {
					ToastUtils.showToast(context, context.getString(R.string.xhf_original_passcode), Toast.LENGTH_SHORT);
				} else if (old.length() < 8 || !old.equals(dvrExitPwd)) {//密码错误
					// Several branches show the same xhf_pwd_error toast. The differing log
					// messages are the only way to tell them apart in logcat.
					Log.i(LOG_TAG, "onClick: 826");
					ToastUtils.showToast(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
				} else if (TextUtils.isEmpty(neww)) {//新密码不能为空
					ToastUtils.showToast(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);
				} else if (neww.length() < 8) {
					Log.i(LOG_TAG, "onClick: 834");
					ToastUtils.showToast(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
				} else if (neww.equals(old)) {
					Log.i(LOG_TAG, "onClick: 838");
					ToastUtils.showToast(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);//原密码和新密码相等
				} else if (neww1.isEmpty()) {
					ToastUtils.showToast(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);//新密码确认不能为空
				} else if (neww1.length() < 8) {
					Log.i(LOG_TAG, "onClick: 846");
					ToastUtils.showToast(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
				} else if (!neww.equals(neww1)) {
					Log.i(LOG_TAG, "onClick: 851");
					ToastUtils.showToast(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);//两次密码不相等
				} else if (old.equals(dvrExitPwd) && neww.equals(neww1)) {
					Log.i(LOG_TAG, "onClick: 855");
					if (callback != null) {
						callback.onConnect(interfaceType, neww1);
						dismiss();
					}
				}
			}
		});
		// cancelable governs the back key and outside touches. The form's own cancel button closes
		// the dialog either way.
		setCancelable(cancelable);
	}

	/**
	 * Base constructor for most of the others: it applies the given style and records context, but
	 * sets no content view.
	 */
	public SettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Same effect as the two-argument theme constructor. The prompt constructor reaches it with
	 * the message in the deviceName position.
	 */
	public SettingDialog(Context context, int theme, String deviceName) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * An empty dialog in the CustomProgressDialog style. The caller must supply a layout before
	 * showing it.
	 */
	public SettingDialog(Context context, String deviceName) {
        this(context, R.style.CustomProgressDialog, deviceName);
		this.context = context;
	}
	
	/**
	 * Prompt constructor: it always uses the CustomProgressDialog style and picks the layout from
	 * dialogType. Types other than 1, 4, 5, 6, 11, 12, 31 and 34 leave the dialog without content.
	 * None of the builders reached here display the title argument. For type 34 the message is
	 * handed to showTitledFinishDialog in its title position.
	 */
	public SettingDialog(Context context, String title, String message, int dialogType, final ConfirmCallback callback) {
		this(context, R.style.CustomProgressDialog, message);
		if (dialogType == DIALOG_TYPE_1) {
			showFinishDialogWithTitle(title, message, callback);
		} else if (dialogType == DIALOG_TYPE_4) {
			showOneClickLoad(title, message);
		} else if (dialogType == DIALOG_TYPE_5) {
			showNoClickLoad(title, message);
		} else if (dialogType == DIALOG_TYPE_6) {
			showOneClickMessage(title, message);
		} else if (dialogType == DIALOG_TYPE_7 || dialogType == DIALOG_TYPE_8) {
			
		} else if (dialogType == DIALOG_TYPE_11) {
			showAddDeviceHelp(callback);
		} else if (dialogType == DIALOG_TYPE_12) {
			showBluetoothDialog(title, message, callback);
        } else if (dialogType == DIALOG_TYPE_34) {
            showTitledFinishDialog(message, callback);
        } else if (dialogType == DIALOG_TYPE_31) {
            showFinishDialog(message, callback);
        }
	}

	/**
	 * 几种常见类型页面对应的 SettingDialog 调用入口 ：
	 * 定制进度对话框
	 * @param context
	 * @param theme
	 * @param dialogType
	 */
	public SettingDialog(Context context, int theme, int dialogType, SelectCallback selectCallback) {
		// theme is not a style here. The style is fixed to CustomProgressDialog, and theme is
		// forwarded to the chosen setup method as the current setting value to preselect. Example:
		// dialogType 10 with theme 2 builds the ratio picker with ratio_02 checked.
		this(context, R.style.CustomProgressDialog);
		this.context = context;
		this.context = context;
		// Types 8 to 10, 13 to 30, 32, 33 and 35 are handled here. Each setup reports selection changes
		// through selectCallback.
		if (dialogType == DIALOG_TYPE_8 || dialogType == DIALOG_TYPE_9) {
			// Types 8 and 9 share one picker and one code range. Callers tell them apart only by
			// the callback they passed.
			setupProtectLevel(theme, selectCallback);
		} else if (dialogType == DIALOG_TYPE_10) {
			setupRatio(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_13) {
	    	setupImageSize(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_35) {
		    setupSoundRecordYesNo(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_14) {
		    setupSoundRecordOnShow(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_15) {
	    	setupVideoLength(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_16) {
		    setupShutterSound(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_17) {
		    setupTimeStamp(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_18) {
		    setupGesturePhoto(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_19) {
		    setupWarnSound(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_26) {
		    setupTimeLapse(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_27) {
		    setupTimeLapsePowerOff(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_20) {
		    setupSpeedUnit(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_21) {
		    setupSpeedCameraAlert(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_22) {
	    	setupSpeedLimitAlert(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_23) {
	    	setupTimeZone(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_24) {
	    	setupSyncTime(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_25) {
	    	setupAddDeletePoint(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_28) {
		    setupSoundRecord(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_29) {
		    setupSoundRecordInitial(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_30) {
		    setupFrequency(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_32) {
		    setupAiSensitivity(theme, selectCallback);
	    } else if (dialogType == DIALOG_TYPE_33) {
		    setupMotorcycleCategory(theme, selectCallback);
	    }
	}

	/**
	 * 显示添加设备的帮助信息
	 */
	private void showAddDeviceHelp(final ConfirmCallback callback) {
		// OK calls callback directly, so callback must be non-null. OK does not dismiss, so
		// onConfirm's implementation decides when the help screen closes.
		super.setContentView(R.layout.custom_dialog_add_device_help);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		findViewById(R.id.help_ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                callback.onConfirm();
			}
		});
	}

	/**
	 * Informational message whose only button closes the dialog itself and reports nothing. An
	 * empty or null message leaves the layout's own text in message_title.
	 */
	public void showOneClickMessage(String title, String message) {
		super.setContentView(R.layout.custom_dialog_one_click_msg);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * 显示Bluetooth连接提示框
	 */
	public void showBluetoothDialog(String title, String message, final ConfirmCallback callback) {
		// Neither button dismisses. Both report to callback, which must be non-null, and the
		// implementation closes the dialog. An empty message keeps the layout's own text.
		super.setContentView(R.layout.custom_dialog_bluetooth);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		Button cancleBt = findViewById(R.id.cancel_bt);
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                callback.onCancel();
			}
		});
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                callback.onConfirm();
			}
		});
	}

	/**
	 * Loading screen with no buttons wired. setCancelable(false) also blocks the back key and
	 * outside touches, so it closes only when code calls dismiss or cancel, for example the
	 * focus-loss handler below.
	 */
	public void showNoClickLoad(String title, String message) {
		super.setContentView(R.layout.custom_dialog_no_click_load);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		this.setCancelable(false);
	}

	/**
	 * 详细提示框
	 */
	public void showFinishDialog(String message, final ConfirmCallback callback)
	{
		// Yes/cancel prompt whose labels are forced to xhf_cancel and yes, overriding the layout.
		// Neither button dismisses; callback must be non-null and is responsible for closing.
		super.setContentView(R.layout.custom_dialog_finish);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		Button cancleBt = findViewById(R.id.cancel_bt);
		cancleBt.setText(R.string.xhf_cancel);
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onCancel();
			}
		});
		
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setText(R.string.yes);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onConfirm();
			}
		});
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// The width is 70 percent of the value getScreenWidth returns, truncated to int; a value
		// of 1080 gives 756. setAttributes must follow so the window applies the changed width.
		attr.width = (int) (DisplayUtils.getScreenWidth(context) * 0.7f); 
		getWindow().setAttributes(attr);
		this.setCancelable(true);
	}
	
	/**
	 * Same wiring as showOneClickMessage on the one-click load layout: OK closes the dialog and
	 * nothing is reported.
	 */
	public void showOneClickLoad(String title, String message) {
		super.setContentView(R.layout.custom_dialog_one_click_load);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * title is not displayed; message fills message_title. Unlike showFinishDialog, only the
	 * cancel label is replaced, and the OK label comes from the layout. Neither button dismisses.
	 */
	public void showFinishDialogWithTitle(String title, String message, final ConfirmCallback callback)
	{
		super.setContentView(R.layout.custom_dialog_finish);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		Button cancleBt = findViewById(R.id.cancel_bt);
		if (!TextUtils.isEmpty(message)) {
			TextView msgText = findViewById(R.id.message_title);
			msgText.setText(message);
		}
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onCancel();
			}
		});
		// Reads resources through the context field, so this builder needs a constructor that set
		// it. The prompt constructor does, through its chain.
		cancleBt.setText(context.getResources().getString(R.string.xhf_cancel));

		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onConfirm();
			}
		});
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// 65 percent of the screen width, truncated: a width of 1080 gives 702.
		attr.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65f);
		getWindow().setAttributes(attr);
		this.setCancelable(true);
	}
    /**
     * 详细提示框（带标题）
     */
    public void showTitledFinishDialog(String title, final ConfirmCallback callback)
    {
        // The only ConfirmCallback prompt that closes itself. Each button first calls the callback
        // and then dismisses, so the callback runs while the dialog is still showing. The title
        // text goes into message_title, and an empty title keeps the layout's text.
        super.setContentView(R.layout.custom_dialog_finish);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button cancleBt = findViewById(R.id.cancel_bt);
        if (!TextUtils.isEmpty(title)) {
            TextView msgText = findViewById(R.id.message_title);
            msgText.setText(title);
        }
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
                SettingDialog.this.dismiss();
            }
        });
        cancleBt.setText(R.string.xhf_cancel);

        Button okBt = findViewById(R.id.ok_bt);
        okBt.setText(R.string.yes);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onConfirm();
                SettingDialog.this.dismiss();
            }
        });
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = (int) (DisplayUtils.getScreenWidth(context) * 0.7f);
        getWindow().setAttributes(attr);
        this.setCancelable(true);
    }

	/**
	 * Assumes the current layout contains message_title. Use setMessageTitleIfPresent when that is
	 * not certain.
	 */
	public void setMessageTitle(String message)
	{
		TextView msgText = findViewById(R.id.message_title);
		msgText.setText(message);
	}

	/**
	 * Looks up cancel_bt and ok_bt, which the finish and Bluetooth prompts use. The connect and
	 * passcode forms use cancle_bt and connect_device_bt, so this does not reach their buttons.
	 */
	public void setButtonTexts(String okTxt, String cancleTxt)
	{
		((Button) findViewById(R.id.cancel_bt)).setText(cancleTxt);
		((Button) findViewById(R.id.ok_bt)).setText(okTxt);
	}

	/**
	 * 设置 Wifi 名称及密码错误提示
	 */
    public void setWifiSsid(String ssid, boolean showPwdError) {
        // Needs a content view that has wifi_ssid_tv and pwd_error_tv. The error line is made
        // INVISIBLE rather than GONE, so it keeps its space and the layout does not shift when it
        // appears.
        this.ssid = ssid;
        TextView wifiSsidTv = findViewById(R.id.wifi_ssid_tv);
        wifiSsidTv.setText(this.ssid);
        if (showPwdError) {
            findViewById(R.id.pwd_error_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pwd_error_tv).setVisibility(View.INVISIBLE);
        }
    }
	
	  /**
	   * Picker for a length code in {0, 1, 2, 3, 5}; there is no code 4. Which buttons appear
	   * depends on the connected device model. The current value is checked only when the dialog
	   * is shown.
	   */
	  public void setupVideoLength(int protect, SelectCallback callback) {
		  super.setContentView(R.layout.custom_dialog_set_video_length);
		  this.getWindow().getAttributes().gravity = Gravity.CENTER;
		  View okBt = findViewById(R.id.ok_bt);
		  okBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	                if (okCallback != null) {
	                	okCallback.onOk();
		            }
				}
			});
		  RadioGroup videoLengthGroup = this.findViewById(R.id.video_length_rg);
		  RadioButton videoLength00 = this.findViewById(R.id.video_length_00);
		  RadioButton videoLength01 = this.findViewById(R.id.video_length_01);
		  RadioButton videoLength02 = this.findViewById(R.id.video_length_02);
		  RadioButton videoLength03 = this.findViewById(R.id.video_length_03);
		  RadioButton videoLength05 = this.findViewById(R.id.video_length_05);
		  // All five buttons start hidden, and each branch reveals its own set. video_length_00 is
		  // never revealed here.
		  videoLength00.setVisibility(View.GONE);
		  videoLength01.setVisibility(View.GONE);
		  videoLength02.setVisibility(View.GONE);
		  videoLength03.setVisibility(View.GONE);
		  videoLength05.setVisibility(View.GONE);
		  // M5, F9xx and F730c devices, and any device none of these checks match, get codes 1, 2
		  // and 3. Devices that isHpOrMufuDevice matches get 1, 3 and 5. The checks run in order,
		  // so the first match wins.
		  if (WifiUtils.isM5Device(context) || WifiUtils.isF9xxDevice(context) || WifiUtils.isF730cDevice(context)) {
			  videoLength01.setVisibility(View.VISIBLE);
			  videoLength02.setVisibility(View.VISIBLE);
			  videoLength03.setVisibility(View.VISIBLE);
			} else if (WifiUtils.isHpOrMufuDevice(context)) {
				videoLength01.setVisibility(View.VISIBLE);
				videoLength03.setVisibility(View.VISIBLE);
				videoLength05.setVisibility(View.VISIBLE);
			} else {
				videoLength01.setVisibility(View.VISIBLE);
				videoLength02.setVisibility(View.VISIBLE);
				videoLength03.setVisibility(View.VISIBLE);
			}
		  // The OnShowListener reads selectedIndex later, so a caller can still change it between
		  // construction and show().
		  selectedIndex = protect;
		  setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The change listener below is already attached when this runs, so checking here
				// can report the preselected code through callback. Values outside the switch,
				// such as 4, check video_length_00.
				switch (selectedIndex) {
				case 0:
					videoLengthGroup.check(R.id.video_length_00);
					break;
				case 1:
					videoLengthGroup.check(R.id.video_length_01);
					break;
				case 2:
					videoLengthGroup.check(R.id.video_length_02);
					break;
				case 3:
					videoLengthGroup.check(R.id.video_length_03);
					break;
				case 5:
					videoLengthGroup.check(R.id.video_length_05);
					break;
				default:
					videoLengthGroup.check(R.id.video_length_00);
					break;
				}
		}});
		  videoLengthGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id not listed reports 0. Example: checking video_length_05 reports 5, not
				// its position among the buttons.
				int lengthType = 0;
				switch (checkedId) {
				case R.id.video_length_00:
					lengthType = 0;
					break;
				case R.id.video_length_01:
					lengthType = 1;
					break;
				case R.id.video_length_02:
					lengthType = 2;
					break;
				case R.id.video_length_03:
					lengthType = 3;
					break;
				case R.id.video_length_05:
					lengthType = 5;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(lengthType);
                }
			}});
	  }
	
	  /**
	   * Picker for a mode code from 0 to 4. DvrApp.statusCode decides which of the five buttons
	   * are visible, and preselection waits until the dialog is shown.
	   */
	  public void setupTimeStamp(int mode, SelectCallback callback) {
		  super.setContentView(R.layout.custom_dialog_set_time_stamp);
		  this.getWindow().getAttributes().gravity = Gravity.CENTER;
		  final RadioGroup timeStampGroup = this.findViewById(R.id.time_stamp_rg);
		  final RadioButton timeStamp00 = this.findViewById(R.id.time_stamp_00);
		  final RadioButton timeStamp01 = this.findViewById(R.id.time_stamp_01);
		  final RadioButton timeStamp02 = this.findViewById(R.id.time_stamp_02);
		  final RadioButton timeStamp03 = this.findViewById(R.id.time_stamp_03);
		  final RadioButton timeStamp04 = this.findViewById(R.id.time_stamp_04);
		  timeStamp00.setVisibility(View.GONE);
		  timeStamp01.setVisibility(View.GONE);
		  timeStamp02.setVisibility(View.GONE);
		  timeStamp03.setVisibility(View.GONE);
		  timeStamp04.setVisibility(View.GONE);

		  // statusCode 0 shows 00, 02 and 03; 1 shows 00 and 01; 2 shows 00 and 03; 3 shows 02 and
		  // 04. Any other value, including 4, leaves all five hidden, because every button was set
		  // to GONE above.
		  int statusCode = DvrApp.statusCode;
		  if (statusCode == 0) {
			  timeStamp00.setVisibility(View.VISIBLE);
			  timeStamp02.setVisibility(View.VISIBLE);
			  timeStamp03.setVisibility(View.VISIBLE);
		  } else if (statusCode == 1) {
			  timeStamp00.setVisibility(View.VISIBLE);
			  timeStamp01.setVisibility(View.VISIBLE);
		  } else if (statusCode == 2) {
			  timeStamp00.setVisibility(View.VISIBLE);
			  timeStamp03.setVisibility(View.VISIBLE);
		  } else if (statusCode == 3) {
			  timeStamp02.setVisibility(View.VISIBLE);
			  timeStamp04.setVisibility(View.VISIBLE);
		  } else if (statusCode != 4) {
			  timeStamp00.setVisibility(View.GONE);
			  timeStamp01.setVisibility(View.GONE);
		  }

		  View okBt = findViewById(R.id.ok_bt);
		  okBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	                if (okCallback != null) {
	                	okCallback.onOk();
	                }
				}
			});
		  // Stored for the OnShowListener. mode values outside 0 to 4 check time_stamp_00 when the
		  // dialog appears.
		  selectedIndex = mode;
		  setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					timeStampGroup.check(R.id.time_stamp_00);
					break;
				case 1:
					timeStampGroup.check(R.id.time_stamp_01);
					break;
				case 2:
					timeStampGroup.check(R.id.time_stamp_02);
					break;
				case 3:
					timeStampGroup.check(R.id.time_stamp_03);
					break;
				case 4:
					timeStampGroup.check(R.id.time_stamp_04);
					break;
				default:
					timeStampGroup.check(R.id.time_stamp_00);
					break;
				}

		}});
		  timeStampGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each code equals the id suffix, from time_stamp_00 giving 0 to time_stamp_04
				// giving 4. Any other id reports 0.
				int modeType = 0;
				switch (checkedId) {
					case R.id.time_stamp_00:
						modeType = 0;
						break;
					case R.id.time_stamp_01:
						modeType = 1;
						break;
					case R.id.time_stamp_02:
						modeType = 2;
						break;
					case R.id.time_stamp_03:
						modeType = 3;
						break;
					case R.id.time_stamp_04:
						modeType = 4;
						break;
					default:
						break;
				}
                if (callback != null) {
                	callback.onSelected(modeType);
                }
			}});
	}

	/**
	 * Picker whose codes run downward: 5, 4 and 3 for the first, second and third buttons. The
	 * current value is checked at once, before the change listener is attached, so preselecting
	 * does not call callback. Any size outside 3 to 5 checks the first button.
	 */
	public void setupImageSize(int size, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_image_size);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup imageSizeGroup = this.findViewById(R.id.image_size_rg);
		switch (size) {
		case 5:
			imageSizeGroup.check(R.id.image_size_00);
			break;
		case 4:
			imageSizeGroup.check(R.id.image_size_01);
			break;
		case 3:
			imageSizeGroup.check(R.id.image_size_02);
			break;
		default:
			imageSizeGroup.check(R.id.image_size_00);
			break;
		}
		imageSizeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reports the same levels the preselection takes: image_size_00, 01, 02 give 5, 4, 3.
				int size = 5;
				switch (checkedId) {
				case R.id.image_size_00:
					size = 5;
					break;
				case R.id.image_size_01:
					size = 4;
					break;
				case R.id.image_size_02:
					size = 3;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(size);
                }
			}});
	}

	/**
	 * Picker with codes 0 to 3 for ratio_00 to ratio_03. The labels and visible buttons depend on
	 * the device model and on DvrApp.lastValue. Preselection happens at once, before the listener
	 * exists.
	 */
	public void setupRatio(int ratio, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_ratio);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Log.i(LOG_TAG, "ratioRadioGroupDialog: checjid=" + ratio);
		// At 27.5 fps, ratio_01 and ratio_03 are hidden and only ratio_00 and ratio_02
		// remain.
		if (DvrApp.lastValue == 27.5) {
			findViewById(R.id.ratio_01).setVisibility(View.GONE);
			findViewById(R.id.ratio_03).setVisibility(View.GONE);
		}
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup ratioGroup = this.findViewById(R.id.ratio_rg);
		// Relabelling runs M5, then F730c, then F9xx, so if more than one check matches, the last
		// label set wins. Only the F9xx branch also hides ratio_01 and ratio_03.
		if (WifiUtils.isM5Device(context)) {
			((RadioButton) findViewById(R.id.ratio_00)).setText(R.string.xhf_1080p_mizhi);
			((RadioButton) findViewById(R.id.ratio_02)).setText(R.string.xhf_720p_mizhi);
		}
		if (WifiUtils.isF730cDevice(context)) {
			((RadioButton) findViewById(R.id.ratio_00)).setText(R.string.xhf_1080p_f730c);
			((RadioButton) findViewById(R.id.ratio_02)).setText(R.string.xhf_720p_f730c);
		}
		if (WifiUtils.isF9xxDevice(context)) {
			((RadioButton) findViewById(R.id.ratio_00)).setText(R.string.xhf_fhd);
			((RadioButton) findViewById(R.id.ratio_02)).setText(R.string.xhf_hd);
			findViewById(R.id.ratio_01).setVisibility(View.GONE);
			findViewById(R.id.ratio_03).setVisibility(View.GONE);
		}
		// Values outside 0 to 3 check ratio_00. Example: ratio 2 checks ratio_02 without
		// reporting, and picking ratio_00 afterwards reports 0.
		switch (ratio) {
		case 0:
			ratioGroup.check(R.id.ratio_00);
			break;
		case 1:
			ratioGroup.check(R.id.ratio_01);
			break;
		case 2:
			ratioGroup.check(R.id.ratio_02);
			break;
		case 3:
			ratioGroup.check(R.id.ratio_03);
			break;
		default:
			ratioGroup.check(R.id.ratio_00);
			break;
		}
		ratioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int ratio = 0;
				switch (checkedId) {
				case R.id.ratio_00:
					ratio = 0;
					break;
				case R.id.ratio_01:
					ratio = 1;
					break;
				case R.id.ratio_02:
					ratio = 2;
					break;
				case R.id.ratio_03:
					ratio = 3;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(ratio);
                }
			}});
	}

	/**
	 * Two-choice picker with codes 0 and 1 for speed_unit_00 and speed_unit_01. It preselects on
	 * show from selectedIndex, and other values check speed_unit_00.
	 */
	public void setupSpeedUnit(int selectid, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_speed_unit);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		View okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		selectedIndex = selectid;
		final RadioGroup speedUnitGroup = this.findViewById(R.id.speed_unit_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					speedUnitGroup.check(R.id.speed_unit_00);
					break;
				case 1:
					speedUnitGroup.check(R.id.speed_unit_01);
					break;
				default:
					speedUnitGroup.check(R.id.speed_unit_00);
					break;
				}
		}});

		speedUnitGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two units reports 0, the same as speed_unit_00.
				int speedUnit = 0;
				switch (checkedId) {
				case R.id.speed_unit_00:
					speedUnit = 0;
					break;
				case R.id.speed_unit_01:
					speedUnit = 1;
					break;
				default:
					break;
				}
				Log.i(LOG_TAG, "onCheckedChanged: 速度单位点击---" + speedUnit);
                if (callback != null) {
                	callback.onSelected(speedUnit);
                }
			}});
	}
	
	/**
	 * Two-choice picker with codes 0 and 1. It checks at once, before the listener is attached,
	 * and any other index checks sync_time_00.
	 */
	public void setupSyncTime(int index, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_sync_time);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup syncGroup = this.findViewById(R.id.sync_time_rg);
		switch (index) {
		case 0:
			syncGroup.check(R.id.sync_time_00);
			break;
		case 1:
			syncGroup.check(R.id.sync_time_01);
			break;
		default:
			syncGroup.check(R.id.sync_time_00);
			break;
		}
		syncGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int syncTime = 0;
				switch (checkedId) {
				case R.id.sync_time_00:
					syncTime = 0;
					break;
				case R.id.sync_time_01:
					syncTime = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(syncTime);
                }
			}});
	}

	/**
	 * Picker over 27 buttons, time_zone_00 to time_zone_26, whose codes equal their suffix.
	 * Preselection happens on show. An index outside 0 to 26 checks nothing, leaving whatever the
	 * layout itself selects.
	 */
	public void setupTimeZone(int selectid, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_time_zone);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		View okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		ScrollView scrollView = findViewById(R.id.mScrollView);
		selectedIndex = selectid;
		final RadioGroup timeZoneGroup = this.findViewById(R.id.time_zone_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					timeZoneGroup.check(R.id.time_zone_00);
					break;
				case 1:
					timeZoneGroup.check(R.id.time_zone_01);
					break;
				case 2:
					timeZoneGroup.check(R.id.time_zone_02);
					break;
				case 3:
					timeZoneGroup.check(R.id.time_zone_03);
					break;
				case 4:
					timeZoneGroup.check(R.id.time_zone_04);
					break;
				case 5:
					timeZoneGroup.check(R.id.time_zone_05);
					break;
				case 6:
					timeZoneGroup.check(R.id.time_zone_06);
					break;
				case 7:
					timeZoneGroup.check(R.id.time_zone_07);
					break;
				case 8:
					timeZoneGroup.check(R.id.time_zone_08);
					break;
				case 9:
					timeZoneGroup.check(R.id.time_zone_09);
					break;
				case 10:
					timeZoneGroup.check(R.id.time_zone_10);
					break;
				case 11:
					timeZoneGroup.check(R.id.time_zone_11);
					break;
				case 12:
					timeZoneGroup.check(R.id.time_zone_12);
					break;
				case 13:
					timeZoneGroup.check(R.id.time_zone_13);
					break;
				case 14:
					timeZoneGroup.check(R.id.time_zone_14);
					break;
				case 15:
					timeZoneGroup.check(R.id.time_zone_15);
					break;
				case 16:
					timeZoneGroup.check(R.id.time_zone_16);
					break;
				case 17:
					timeZoneGroup.check(R.id.time_zone_17);
					break;
				case 18:
					timeZoneGroup.check(R.id.time_zone_18);
					break;
				case 19:
					timeZoneGroup.check(R.id.time_zone_19);
					break;
				case 20:
					timeZoneGroup.check(R.id.time_zone_20);
					break;
				case 21:
					timeZoneGroup.check(R.id.time_zone_21);
					break;
				case 22:
					timeZoneGroup.check(R.id.time_zone_22);
					break;
				case 23:
					timeZoneGroup.check(R.id.time_zone_23);
					break;
				case 24:
					timeZoneGroup.check(R.id.time_zone_24);
					break;
				case 25:
					timeZoneGroup.check(R.id.time_zone_25);
					break;
				case 26:
					timeZoneGroup.check(R.id.time_zone_26);
					break;
				default:
					break;
				}
		}});
		timeZoneGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// time_zone_00 has no case and reaches the default, which keeps the initial 0, so
				// it still reports its own code. Example: time_zone_08 reports 8.
				int timeZone = 0;
				switch (checkedId) {
				case R.id.time_zone_01:
					timeZone = 1;
					break;
				case R.id.time_zone_02:
					timeZone = 2;
					break;
				case R.id.time_zone_03:
					timeZone = 3;
					break;
				case R.id.time_zone_04:
					timeZone = 4;
					break;
				case R.id.time_zone_05:
					timeZone = 5;
					break;
				case R.id.time_zone_06:
					timeZone = 6;
					break;
				case R.id.time_zone_07:
					timeZone = 7;
					break;
				case R.id.time_zone_08:
					timeZone = 8;
					break;
				case R.id.time_zone_09:
					timeZone = 9;
					break;
				case R.id.time_zone_10:
					timeZone = 10;
					break;
				case R.id.time_zone_11:
					timeZone = 11;
					break;
				case R.id.time_zone_12:
					timeZone = 12;
					break;
				case R.id.time_zone_13:
					timeZone = 13;
					break;
				case R.id.time_zone_14:
					timeZone = 14;
					break;
				case R.id.time_zone_15:
					timeZone = 15;
					break;
				case R.id.time_zone_16:
					timeZone = 16;
					break;
				case R.id.time_zone_17:
					timeZone = 17;
					break;
				case R.id.time_zone_18:
					timeZone = 18;
					break;
				case R.id.time_zone_19:
					timeZone = 19;
					break;
				case R.id.time_zone_20:
					timeZone = 20;
					break;
				case R.id.time_zone_21:
					timeZone = 21;
					break;
				case R.id.time_zone_22:
					timeZone = 22;
					break;
				case R.id.time_zone_23:
					timeZone = 23;
					break;
				case R.id.time_zone_24:
					timeZone = 24;
					break;
				case R.id.time_zone_25:
					timeZone = 25;
					break;
				case R.id.time_zone_26:
					timeZone = 26;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(timeZone);
                }
			}});
	}
	/**
	 * Two-choice picker with codes 0 and 1. It preselects on show from selectedIndex, and other
	 * values check speed_camera_alert_00.
	 */
	public void setupSpeedCameraAlert(final int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_speed_camera_alert);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		selectedIndex = selectId;
		final RadioGroup speedCameraAlertGroup =(RadioGroup) this.findViewById(R.id.speed_camera_alert_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					speedCameraAlertGroup.check(R.id.speed_camera_alert_00);
					break;
				case 1:
					speedCameraAlertGroup.check(R.id.speed_camera_alert_01);
					break;
				default:
					speedCameraAlertGroup.check(R.id.speed_camera_alert_00);
					break;
				}
		}});
		speedCameraAlertGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int speedCamera = 0;
				switch (checkedId) {
				case R.id.speed_camera_alert_00:
					speedCamera = 0;
					break;
				case R.id.speed_camera_alert_01:
					speedCamera = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(speedCamera);
                }
			}});
	}
	/**
	 * One code range spans two layouts: codes 0 to 16 use the km/h buttons and 17 to 33 the mph
	 * buttons. A mode of 34 or more sets no content view, so the dialog has no content.
	 * Preselection in both branches happens before the listener is attached.
	 */
	public void setupSpeedLimitAlert(int mode, SelectCallback callback) {
		Log.i(LOG_TAG, "speedLimitAlertRadioGroupDialog: checkId ==" + mode);
		// Negative modes also take this branch and check speed_limit_alert_kmh_00 through the
		// default case.
		if (mode <= 16) {
			super.setContentView(R.layout.custom_dialog_set_speed_limit_alert_kmh);
			this.getWindow().getAttributes().gravity = Gravity.CENTER;
			Button okBt = findViewById(R.id.ok_bt);
			okBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (okCallback != null) {
						okCallback.onOk();
					}
				}
			});
			final RadioGroup speedLaimitAlertGroup = this.findViewById(R.id.speed_limit_alert_kmh_rg);
			switch (mode) {
			case 0:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_00);
				break;
			case 1:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_01);
				break;
			case 2:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_02);
				break;
			case 3:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_03);
				break;
			case 4:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_04);
				break;
			case 5:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_05);
				break;
			case 6:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_06);
				break;
			case 7:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_07);
				break;
			case 8:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_08);
				break;
			case 9:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_09);
				break;
			case 10:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_10);
				break;
			case 11:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_11);
				break;
			case 12:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_12);
				break;
			case 13:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_13);
				break;
			case 14:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_14);
				break;
			case 15:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_15);
				break;
			case 16:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_16);
				break;
			default:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_kmh_00);
				break;
			}
			speedLaimitAlertGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// kmh_00 and unknown ids report 0, and kmh_01 to kmh_16 report 1 to 16, so the
					// code equals the id suffix.
					int speedLimitGroup = 0;
					switch (checkedId) {
					case R.id.speed_limit_alert_kmh_01:
						speedLimitGroup = 1;
						break;
					case R.id.speed_limit_alert_kmh_02:
						speedLimitGroup = 2;
						break;
					case R.id.speed_limit_alert_kmh_03:
						speedLimitGroup = 3;
						break;
					case R.id.speed_limit_alert_kmh_04:
						speedLimitGroup = 4;
						break;
					case R.id.speed_limit_alert_kmh_05:
						speedLimitGroup = 5;
						break;
					case R.id.speed_limit_alert_kmh_06:
						speedLimitGroup = 6;
						break;
					case R.id.speed_limit_alert_kmh_07:
						speedLimitGroup = 7;
						break;
					case R.id.speed_limit_alert_kmh_08:
						speedLimitGroup = 8;
						break;
					case R.id.speed_limit_alert_kmh_09:
						speedLimitGroup = 9;
						break;
					case R.id.speed_limit_alert_kmh_10:
						speedLimitGroup = 10;
						break;
					case R.id.speed_limit_alert_kmh_11:
						speedLimitGroup = 11;
						break;
					case R.id.speed_limit_alert_kmh_12:
						speedLimitGroup = 12;
						break;
					case R.id.speed_limit_alert_kmh_13:
						speedLimitGroup = 13;
						break;
					case R.id.speed_limit_alert_kmh_14:
						speedLimitGroup = 14;
						break;
					case R.id.speed_limit_alert_kmh_15:
						speedLimitGroup = 15;
						break;
					case R.id.speed_limit_alert_kmh_16:
						speedLimitGroup = 16;
						break;
					default:
						break;
					}
					if (callback != null) {
						callback.onSelected(speedLimitGroup);
					}
				}
			});
		} else if (mode < 34) {
			super.setContentView(R.layout.custom_dialog_set_speed_limit_alert_mph);
			this.getWindow().getAttributes().gravity = Gravity.CENTER;
			Button okBt = findViewById(R.id.ok_bt);
			okBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (okCallback != null) {
						okCallback.onOk();
					}
				}
			});
			final RadioGroup speedLaimitAlertGroup = this.findViewById(R.id.speed_limit_alert_mph_rg);
			// Codes 17 to 32 map to mph_01 to mph_16, the code minus 16, and 33 maps to mph_00,
			// the first button. Example: mode 20 checks mph_04.
			switch (mode) {
			case 17:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_01);
				break;
			case 18:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_02);
				break;
			case 19:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_03);
				break;
			case 20:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_04);
				break;
			case 21:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_05);
				break;
			case 22:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_06);
				break;
			case 23:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_07);
				break;
			case 24:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_08);
				break;
			case 25:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_09);
				break;
			case 26:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_10);
				break;
			case 27:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_11);
				break;
			case 28:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_12);
				break;
			case 29:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_13);
				break;
			case 30:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_14);
				break;
			case 31:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_15);
				break;
			case 32:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_16);
				break;
			case 33:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_00);
				break;
			default:
				speedLaimitAlertGroup.check(R.id.speed_limit_alert_mph_00);
				break;
			}
			speedLaimitAlertGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Starts at 33, so mph_00, which has no case, reports 33 and stays in the mph
					// range. Example: picking mph_10 reports 26.
					int speedLimitGroup = 33;
					switch (checkedId) {
					case R.id.speed_limit_alert_mph_01:
						speedLimitGroup = 17;
						break;
					case R.id.speed_limit_alert_mph_02:
						speedLimitGroup = 18;
						break;
					case R.id.speed_limit_alert_mph_03:
						speedLimitGroup = 19;
						break;
					case R.id.speed_limit_alert_mph_04:
						speedLimitGroup = 20;
						break;
					case R.id.speed_limit_alert_mph_05:
						speedLimitGroup = 21;
						break;
					case R.id.speed_limit_alert_mph_06:
						speedLimitGroup = 22;
						break;
					case R.id.speed_limit_alert_mph_07:
						speedLimitGroup = 23;
						break;
					case R.id.speed_limit_alert_mph_08:
						speedLimitGroup = 24;
						break;
					case R.id.speed_limit_alert_mph_09:
						speedLimitGroup = 25;
						break;
					case R.id.speed_limit_alert_mph_10:
						speedLimitGroup = 26;
						break;
					case R.id.speed_limit_alert_mph_11:
						speedLimitGroup = 27;
						break;
					case R.id.speed_limit_alert_mph_12:
						speedLimitGroup = 28;
						break;
					case R.id.speed_limit_alert_mph_13:
						speedLimitGroup = 29;
						break;
					case R.id.speed_limit_alert_mph_14:
						speedLimitGroup = 30;
						break;
					case R.id.speed_limit_alert_mph_15:
						speedLimitGroup = 31;
						break;
					case R.id.speed_limit_alert_mph_16:
						speedLimitGroup = 32;
						break;
					default:
						break;
					}
					if (callback != null) {
						callback.onSelected(speedLimitGroup);
					}
				}
			});
		}
	}
	/**
	 * Two-choice picker with codes 0 and 1. It checks at once, before the listener is attached,
	 * and any other selectId checks warn_sound_00.
	 */
	public void setupWarnSound(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_warn_sound);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup warnSoundGroup = this.findViewById(R.id.warn_sound_rg);
		switch (selectId) {
		case 0:
			warnSoundGroup.check(R.id.warn_sound_00);
			break;
		case 1:
			warnSoundGroup.check(R.id.warn_sound_01);
			break;
		default:
			warnSoundGroup.check(R.id.warn_sound_00);
			break;
		}
		warnSoundGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int warnSound = 0;
				switch (checkedId) {
				case R.id.warn_sound_00:
					warnSound = 0;
					break;
				case R.id.warn_sound_01:
					warnSound = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(warnSound);
                }
			}});
	}
	/**
	 * Three-choice picker with codes 0 to 2 for time_lapse_00 to time_lapse_02. It checks at once,
	 * and values outside that range check the first button.
	 */
	public void setupTimeLapse(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_time_lapse);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup timeLapseGroup = this.findViewById(R.id.time_lapse_rg);
		switch (selectId) {
		case 0:
			timeLapseGroup.check(R.id.time_lapse_00);
			break;
		case 1:
			timeLapseGroup.check(R.id.time_lapse_01);
			break;
		case 2:
			timeLapseGroup.check(R.id.time_lapse_02);
			break;
		default:
			timeLapseGroup.check(R.id.time_lapse_00);
			break;
		}
		timeLapseGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown ids report 0, the same code as time_lapse_00.
				int timeLapse = 0;
				switch (checkedId) {
				case R.id.time_lapse_00:
					timeLapse = 0;
					break;
				case R.id.time_lapse_01:
					timeLapse = 1;
					break;
				case R.id.time_lapse_02:
					timeLapse = 2;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(timeLapse);
                }
			}});
	}
	
	/**
	 * Three-choice picker with codes 0 to 2. It checks at once, before the listener exists, and
	 * any other index checks time_lapse_power_off_00.
	 */
	public void setupTimeLapsePowerOff(int index, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_time_lapse_power_off);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup timeLapsePowerOffGroup = this.findViewById(R.id.time_lapse_power_off_rg);
		switch (index) {
		case 0:
			timeLapsePowerOffGroup.check(R.id.time_lapse_power_off_00);
			break;
		case 1:
			timeLapsePowerOffGroup.check(R.id.time_lapse_power_off_01);
			break;
		case 2:
			timeLapsePowerOffGroup.check(R.id.time_lapse_power_off_02);
			break;
		default:
			timeLapsePowerOffGroup.check(R.id.time_lapse_power_off_00);
			break;
		}
		timeLapsePowerOffGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int timeLapsePowerOff = 0;
				switch (checkedId) {
				case R.id.time_lapse_power_off_00:
					timeLapsePowerOff = 0;
					break;
				case R.id.time_lapse_power_off_01:
					timeLapsePowerOff = 1;
					break;
				case R.id.time_lapse_power_off_02:
					timeLapsePowerOff = 2;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(timeLapsePowerOff);
                }
			}});
	}
	
	/**
	 * Two-choice picker with codes 0 and 1. It checks at once, and any other selectId checks
	 * gesture_photo_00.
	 */
	public void setupGesturePhoto(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_gesture_photo);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup gesturePhotoGroup = this.findViewById(R.id.gesture_photo_rg);
		switch (selectId) {
		case 0:
			gesturePhotoGroup.check(R.id.gesture_photo_00);
			break;
		case 1:
			gesturePhotoGroup.check(R.id.gesture_photo_01);
			break;
		default:
			gesturePhotoGroup.check(R.id.gesture_photo_00);
			break;
		}
		gesturePhotoGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int gesturePhotoSetting = 0;
				switch (checkedId) {
				case R.id.gesture_photo_00:
					gesturePhotoSetting = 0;
					break;
				case R.id.gesture_photo_01:
					gesturePhotoSetting = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(gesturePhotoSetting);
                }
			}});
	}
	/**
	 * Used for type 28. It shares custom_dialog_set_sound_record with three other pickers, keeps
	 * the layout's labels and preselects at once, so unlike the on-show variants it does not
	 * report the starting value.
	 */
	private void setupSoundRecord(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_sound_record);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup warnSoundRecordGroup = this.findViewById(R.id.sound_record_rg);
		switch (selectId) {
		case 0:
			warnSoundRecordGroup.check(R.id.sound_record_00);
			break;
		case 1:
			warnSoundRecordGroup.check(R.id.sound_record_01);
			break;
		default:
			warnSoundRecordGroup.check(R.id.sound_record_00);
			break;
		}
		warnSoundRecordGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int soundRecordVoice = 0;
				switch (checkedId) {
				case R.id.sound_record_00:
					soundRecordVoice = 0;
					break;
				case R.id.sound_record_01:
					soundRecordVoice = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(soundRecordVoice);
                }
			}});
	}
	
	/**
	 * Used for type 35. It relabels the shared layout so sound_record_00 shows xhf_cancel and
	 * sound_record_01 shows yes, making code 0 the cancel answer and 1 the yes answer. The
	 * relabelling reads context, and preselection waits for onShow.
	 */
	private void setupSoundRecordYesNo(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_sound_record);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		View okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		final RadioButton sound_record_00 = this.findViewById(R.id.sound_record_00);
		final RadioButton sound_record_01 = this.findViewById(R.id.sound_record_01);
		sound_record_00.setText(context.getResources().getString(R.string.xhf_cancel));
		sound_record_01.setText(context.getResources().getString(R.string.yes));
		selectedIndex = selectId;
		final RadioGroup sound_record_rg = this.findViewById(R.id.sound_record_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				case 1:
					sound_record_rg.check(R.id.sound_record_01);
					break;
				default:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				}
		}});

		sound_record_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int soundRecordVoice = 0;
				switch (checkedId) {
				case R.id.sound_record_00:
					soundRecordVoice = 0;
					break;
				case R.id.sound_record_01:
					soundRecordVoice = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(soundRecordVoice);
                }
			}});
	}
	
	/**
	 * Used for type 29. Same layout and labels as setupSoundRecord, but it preselects on show from
	 * selectedIndex, so the starting value can reach callback once the dialog appears.
	 */
	private void setupSoundRecordInitial(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_sound_record);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != okCallback) {
					okCallback.onOk();
				}
			}
		});
		final RadioGroup sound_record_rg = this.findViewById(R.id.sound_record_rg);
		selectedIndex = selectId;
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				case 1:
					sound_record_rg.check(R.id.sound_record_01);
					break;
				default:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				}
		}});

		sound_record_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int soundRecordVoice = 0;
				switch (checkedId) {
				case R.id.sound_record_00:
					soundRecordVoice = 0;
					break;
				case R.id.sound_record_01:
					soundRecordVoice = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(soundRecordVoice);
                }
			}});
	}
	
	/**
	 * Used for type 14. It behaves like setupSoundRecordInitial; the order of the selectedIndex
	 * assignment and the group lookup differs, but the listener reads the field only at show time,
	 * so the result is the same.
	 */
	public void setupSoundRecordOnShow(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_sound_record);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != okCallback) {
					okCallback.onOk();
				}
			}
		});
		selectedIndex = selectId;
		final RadioGroup sound_record_rg = this.findViewById(R.id.sound_record_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				case 1:
					sound_record_rg.check(R.id.sound_record_01);
					break;
				default:
					sound_record_rg.check(R.id.sound_record_00);
					break;
				}
			}});

		sound_record_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int soundRecordVoice = 0;
				switch (checkedId) {
					case R.id.sound_record_00:
						soundRecordVoice = 0;
						break;
					case R.id.sound_record_01:
						soundRecordVoice = 1;
						break;
					default:
						break;
				}
				if (callback != null) {
					callback.onSelected(soundRecordVoice);
				}
			}});
	}
	
	/**
	 * Two-choice picker on layout_set_frequency: code 0 is protect_01 and code 1 is protect_02. On
	 * show, values other than 0 and 1 check nothing.
	 */
	public void setupFrequency(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.layout_set_frequency);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != okCallback) {
					okCallback.onOk();
				}
			}
		});
		selectedIndex = selectId;
		final RadioGroup protectGroup = this.findViewById(R.id.protect_rg);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				switch (selectedIndex) {
				case 0:
					protectGroup.check(R.id.protect_01);
					break;
				case 1:
					protectGroup.check(R.id.protect_02);
					break;
				default:
					break;
				}
		}});

		protectGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only protect_02 maps to 1; protect_01 and any other id report 0.
				int protect = 0;
				switch (checkedId) {
				case R.id.protect_02:
					protect = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(protect);
                }
			}});
	}

	/**
	 * Two-choice picker with codes 0 and 1. It checks at once, and any other selectId checks
	 * shutter_sound_00.
	 */
	public void setupShutterSound(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_shutter_sound);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup shutterSoundGroup = this.findViewById(R.id.shutter_sound_rg);
		switch (selectId) {
		case 0:
			shutterSoundGroup.check(R.id.shutter_sound_00);
			break;
		case 1:
			shutterSoundGroup.check(R.id.shutter_sound_01);
			break;
		default:
			shutterSoundGroup.check(R.id.shutter_sound_00);
			break;
		}
		shutterSoundGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int shutterSound = 0;
				switch (checkedId) {
				case R.id.shutter_sound_00:
					shutterSound = 0;
					break;
				case R.id.shutter_sound_01:
					shutterSound = 1;
					break;
				default:
					break;
				}
                if (callback != null) {
                	callback.onSelected(shutterSound);
                }
			}});
	}

	/**
	 * Any loss of window focus closes the dialog, for example when another window comes in front,
	 * whichever screen was built. Code that opens a focus-taking window from one of these
	 * callbacks should expect this dialog to be dismissed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
            dismiss();
		}
	}

    /**
     * Three-choice picker with codes 0 to 2. It checks at once, and an index outside 0 to 2 checks
     * nothing.
     */
    public void setupAddDeletePoint(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_add_delete_point);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Button okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup shutterSoundGroup = this.findViewById(R.id.add_delete_point_rg);
		switch (selectId) {
		case 0:
			shutterSoundGroup.check(R.id.add_delete_point_00);
			break;
		case 1:
			shutterSoundGroup.check(R.id.add_delete_point_01);
			break;
		case 2:
			shutterSoundGroup.check(R.id.add_delete_point_02);
			break;
		default:
			break;
		}
		shutterSoundGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only buttons 01 and 02 are named. Every other id, including add_delete_point_00,
				// reports 0 through the default.
				int shutterSound = 0;
				switch (checkedId) {
				case R.id.add_delete_point_01:
					shutterSound = 1;
					break;
				case R.id.add_delete_point_02:
					shutterSound = 2;
					break;
				default:
					shutterSound = 0;
					break;
				}
                if (callback != null) {
                	callback.onSelected(shutterSound);
                }
			}});
    }
	
	/**
	 * Buttons run opposite to codes: AISensitivity_00 is 3, AISensitivity_01 is 2 and
	 * AISensitivity_02 is 1. Values outside 1 to 3, including 0, check AISensitivity_01, the
	 * middle button. The check happens before the listener is attached.
	 */
	private void setupAiSensitivity(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.layout_ai_sensitivity);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		View okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup aiSensitivityGroup = this.findViewById(R.id.AISensitivity_rg);
		switch (selectId) {
		case 1:
			aiSensitivityGroup.check(R.id.AISensitivity_02);
			break;
		case 2:
			aiSensitivityGroup.check(R.id.AISensitivity_01);
			break;
		case 3:
			aiSensitivityGroup.check(R.id.AISensitivity_00);
			break;
		default:
			aiSensitivityGroup.check(R.id.AISensitivity_01);
			break;
		}
		aiSensitivityGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starts at 2, so AISensitivity_01 and any unlisted id report 2. Example: a value
				// of 3 checks AISensitivity_00, and picking AISensitivity_02 then reports 1.
				int shutterSound = 2;
				switch (checkedId) {
				case R.id.AISensitivity_00:
					shutterSound = 3;
					break;
				case R.id.AISensitivity_02:
					shutterSound = 1;
					break;
				}
                if (callback != null) {
                	callback.onSelected(shutterSound);
                }
			}});
	}
	
	/**
	 * Three-choice picker with codes 0 to 2 for motorcyclecategory_00 to motorcyclecategory_02. It
	 * checks at once, and other values check the first button.
	 */
	private void setupMotorcycleCategory(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.layout_motorcyclecategory);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		View okBt = findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (okCallback != null) {
                	okCallback.onOk();
                }
			}
		});
		RadioGroup MotorcycleCategory = this.findViewById(R.id.motorcyclecategory_rg);
		switch (selectId) {
		case 0:
			MotorcycleCategory.check(R.id.motorcyclecategory_00);
			break;
		case 1:
			MotorcycleCategory.check(R.id.motorcyclecategory_01);
			break;
		case 2:
			MotorcycleCategory.check(R.id.motorcyclecategory_02);
			break;
		default:
			MotorcycleCategory.check(R.id.motorcyclecategory_00);
			break;
		}
		MotorcycleCategory.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any unlisted id keeps the initial 0, the same code as motorcyclecategory_00.
				int shutterSound = 0;
				switch (checkedId) {
				case R.id.motorcyclecategory_00:
					shutterSound = 0;
					break;
				case R.id.motorcyclecategory_01:
					shutterSound = 1;
					break;
				case R.id.motorcyclecategory_02:
					shutterSound = 2;
					break;
				}
                if (callback != null) {
                	callback.onSelected(shutterSound);
                }
			}});
	}  
	/**
	 * Parking guard (type 8) and collision sensitivity (type 9): off, low, middle and high are
	 * codes 0 to 3, the levels their setters send.
	 */
	private void setupProtectLevel(int selectId, SelectCallback callback) {
		super.setContentView(R.layout.custom_dialog_set_protect_level);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okCallback != null) {
					okCallback.onOk();
				}
			}
		});
		final int[] ids = {R.id.protect_level_00, R.id.protect_level_01, R.id.protect_level_02, R.id.protect_level_03};
		RadioGroup protectGroup = this.findViewById(R.id.protect_level_rg);
		// selectId indexes ids directly, so it must lie in 0 to 3. A value outside that range
		// throws ArrayIndexOutOfBoundsException before the listener is attached.
		protectGroup.check(ids[selectId]);
		protectGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The reported code is the position of checkedId in ids, so code order follows the
				// array: protect_level_02 reports 2. An id not in the array reports nothing.
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == checkedId && callback != null) {
						callback.onSelected(i);
					}
				}
			}});
	}
    public int checkedIndex = -1;
    /**
     * Shared between each on-show picker and its OnShowListener: the setup method stores the
     * starting value, and the listener reads it when show() runs. Every such setup overwrites it.
     * The initial -1 would fall to each switch's default branch.
     */
    public int selectedIndex = -1;
}
