/*
 * Static helpers for Android screens: they measure the display, size dialog or activity windows as
 * fractions of it, convert dp to pixels, check and open location settings, hide the soft keyboard,
 * decode bitmaps and copy byte ranges. One group of methods treats a Map<Integer, String> as an
 * ordered list whose keys run 0, 1, 2 and so on. appendEntry adds at key size() and
 * removeLastEntry drops key size()-1. showEntries, showSplitEntries and joinEntries render that
 * list into text views as text joined by '>'. Several methods cast the Context they receive to
 * Activity, so they need an Activity there.
 */
package com.jallalor.mds.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UiHelper {

	/** Keeps the screen on while the activity's window is shown. */
    public static void setSecureWindow( final Context actiivtyContext ) {
        ((Activity) actiivtyContext).getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	public static boolean isFeatureEnabled(Context context) {
		return false;
	}

    /**
     * Removes the newest entry of a list built by appendEntry, the one at key size()-1; with keys
     * 0, 1 and 2 this removes key 2. A null or empty map returns null. Otherwise the same map is
     * returned after the change, or unchanged if removal throws.
     */
    public static Map<Integer, String> removeLastEntry(Map<Integer, String > inputEntry ) {
        try {
            if ((inputEntry == null) || (0 == inputEntry.size())) {
                return null;
            }
            inputEntry.remove(inputEntry.size() - 1);
            return inputEntry;
        } catch (Exception e) {
            return inputEntry;
        }
    }

	/** 让相对某个Activity按比例充满屏幕 */
	public static Dialog sizeDialogToScreen(Dialog thisDialog, Context context, double ratioX, double ratioY) {
		// Centers the dialog and clears the decor view's padding. It then sets width and height to
		// fractions of the activity's screen, truncated to int: a 1080-pixel-wide screen with
		// ratioX 0.8 gives 864. The context is cast, so it must be an Activity.
		thisDialog.getWindow().setGravity(Gravity.CENTER);
		Window alertWindow = thisDialog.getWindow();
		alertWindow.getDecorView().setPadding(0, 0, 0, 0);

		// set the size
		LayoutParams layoutParams = alertWindow.getAttributes();
		layoutParams.width = (int) (getScreenWidth((Activity)context) *ratioX);
		layoutParams.height = (int) (getScreenHeight((Activity)context) *ratioY);
        alertWindow.setAttributes(layoutParams);
        return thisDialog;
    }

    /** Whether location services are switched on in the system settings. */
    public static boolean isLocationEnabled(final ContentResolver resolver) {
        final boolean isLocationEnabled;
        // From KitKat on the location mode is read, before that the allowed providers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                isLocationEnabled = (Settings.Secure.getInt( resolver, Settings.Secure.LOCATION_MODE ) != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Location counts as on when the allowed-providers string is non-empty.
            isLocationEnabled = !TextUtils.isEmpty(Settings.Secure.getString( resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
        return isLocationEnabled;
    }

    /** Opens the system location settings. */
    public static void openLocationSettings( final Context  activityContext) {
        activityContext.startActivity(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
    }

	/** 获取指定activity的屏幕宽度 */
	@SuppressLint("NewApi")
	public static int getScreenWidth(Activity context) {
		
		int screenWidth = 0;

		// Display.getSize is used from API 13 on; older versions read the width directly from the
		// display.
		if (getSdkVersion() >= 13) {
			Display display = context.getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		} else // APIs below Android3.2 .
			screenWidth = context.getWindowManager()
					.getDefaultDisplay().getWidth();
		return screenWidth;
	}

	public static int getContextScreenWidth(Context context) {
		
		// Throws ClassCastException unless the context is an Activity.
		return getScreenWidth((Activity) context);
	}

	/** 获取指定activity的屏幕高度 */
	@SuppressLint("NewApi")
	public static int getScreenHeight(Activity context) {
		int screenHeight = 0;

		// Same version split as getScreenWidth, taking the y size instead.
		if (getSdkVersion() >= 13) {
			Display display = context.getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		} else
			// APIs below Android3.2 .
			screenHeight = context.getWindowManager()
					.getDefaultDisplay().getHeight();
		return screenHeight;
	}

	/** 安卓SDK版本号 */
	public static int getSdkVersion() {
		// Parses the API level from the string Build.VERSION.SDK, so "19" gives 19.
		return Integer.parseInt(android.os.Build.VERSION.SDK);
	}

	private static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * Converts dp values to px values
	 */
	public static int dpToPx(Context context, float dp) {

		float scale = getDensity(context);// 获取手机的像素密度，相对于分辨率160

		// With density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, truncated to 21. The added 0.5 rounds
		// to the nearest pixel for non-negative results.
		return (int) (dp * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * Sizes an activity's window relative to another activity's screen size, by specifying
	 * width and height ratio.
	 */
	public static void setWindowSizeRatio(Activity thisAlert, Context context, double ratioWidth,
			double ratioHeight) {

		// Resizes thisAlert's window, but takes the screen size from the context activity, which
		// must be an Activity. Unlike sizeDialogToScreen, no gravity is set here.
		Window alertWindow = thisAlert.getWindow();
		alertWindow.getDecorView().setPadding(0, 0, 0, 0);

		LayoutParams layoutParams = alertWindow.getAttributes();
		layoutParams.width = (int) (getScreenWidth((Activity)context) * ratioWidth);
		layoutParams.height = (int) (getScreenHeight((Activity)context) * ratioHeight);

		alertWindow.setAttributes(layoutParams);
	}
	/**
	 * Formats seconds as MM:SS below one hour and HH:MM:SS from one hour on, zero-padding
	 * single-digit parts. For example, 7 gives 00:07, 125 gives 02:05 and 3725 gives 01:02:05.
	 * Hours of 10 or more print as they are, so 40000 gives 11:06:40.
	 */
	public static String formatDuration(int seconds) {
		String thisDuration = "";

		if(seconds<10){
			thisDuration = "00"+":"+"0"+seconds;
			return thisDuration;
		}
		if(seconds<60){
			thisDuration = "00"+":"+seconds;
			return thisDuration;
		}

		if(seconds<3600){
			// Minutes are split off and seconds keeps the remainder, so 125 becomes 2 minutes and
			// 5 seconds.
			int mins = seconds/60;
			seconds  =  seconds - mins * 60;

			if(mins < 10){
				if(seconds < 10){
					thisDuration = "0" + mins + ":" +"0"+ seconds;
				}else{
					thisDuration = "0"+mins + ":" +seconds;

				}
				return thisDuration;
			}
			else {
				if(seconds < 10){
					thisDuration = mins + ":" +"0"+ seconds;
				}else{
					thisDuration = mins + ":" +seconds;

				}
				return thisDuration;
			}
		}

		// From one hour up, whole hours come off first, and the remainder splits into minutes and
		// seconds.
		int hours =  seconds/3600;
		seconds  =  seconds -  hours * 3600;
		int mins = seconds/60;
		seconds = seconds - mins * 60;

		// Each of the eight branches below pads only the parts that have a single digit.
		if(hours < 10){
			if(mins < 10){
				if(seconds < 10){
					thisDuration =  "0" + hours + ":" +"0"+ mins + ":" +"0"+ seconds;

				}else{
					thisDuration =  "0" + hours + ":" +"0"+ mins + ":" + seconds;

				}

				return thisDuration;
			}
			else {
				if(seconds < 10){
					thisDuration =  "0" + hours + ":" + mins + ":" +"0"+ seconds;
				}else{
					thisDuration =  "0" + hours + ":" + mins + ":" + seconds;

				}
				return thisDuration;
			}
		}else {

			if(mins < 10){
				if(seconds < 10){
					thisDuration =   hours + ":" +"0"+ mins + ":" +"0"+ seconds;
				}else{
					thisDuration =  hours  + ":" +"0"+mins + ":" + seconds;
				}

				return thisDuration;
			}
			else {
				if(seconds < 10){
					thisDuration =   hours + ":" + mins + ":" +"0"+ seconds;
				}else{
					thisDuration =   hours + ":" + mins + ":" + seconds;
				}

				return thisDuration;
			}
		}
	}

    /**
     * Renders the entries with keys left through right-1, each followed by '>' except the last.
     * Only entry 1 is parsed: "name==value" or "name=value" shows as the name followed directly by
     * the value. An empty, absent or literal "null" value leaves just the name, so "Speed=60"
     * gives "Speed60" and "Mode==null" gives "Mode". Keys are expected to be contiguous, as
     * appendEntry produces.
     */
    private static String joinEntries(Map<Integer, String > self, int left, int right){
        final StringBuilder builder = new StringBuilder();
        for (int i = left; i < right; i++) {
            if (i == right-1) {
                if (i == 1) {
                    final String a = self.get(i);
                    // "==" is tested first because splitting "a==b" on "=" gives "a", "" and "b",
                    // which would lose the value.
                    if (a.contains("==")) {
                        String[] c = a.split("==");
                        final String text = c[0];
                        final String valueText = c.length>=2?c[1]:"";
                        if (valueText==null || valueText.equals("") || valueText.equals("null")) {
                            builder.append(  text );
                        }else {
                            builder.append( text + valueText);
                        }
                    } else if (a.contains("=")) {
                        String[] b = a.split("=");
                        final String text = b[0];
                        final String valueText = b.length>=2?b[1]:"";
                        if (valueText==null || valueText.equals("")  || valueText.equals("null")) {
                            builder.append( text  );
                        }else {
                            builder.append( text + valueText);
                        }
                    } else {
                        // An entry 1 with no '=' at all is appended unchanged.
                        builder.append(a );
                    }
                }
                else {
                    // Entries other than 1 are not parsed; an absent key appends the text "null".
                    builder.append( self.get(i)  );
                }
            } else{
                if (i == 1) {
                    final String a = self.get(i);
                    if (a.contains("==")) {
                        String[] c = a.split("==");
                        final String text = c[0];
                        final String valueText = c.length>=2?c[1]:"";
                        if (valueText==null || valueText.equals("") || valueText.equals("null")) {
                            builder.append( text + ">" );
                        }else {
                            builder.append( text +valueText + ">" );
                        }
                    } else {
                        // A non-final entry 1 with no '=' also lands here. split returns the whole
                        // string as the name with no value, so it is appended as is.
                        String[] b = a.split("=");
                        final String text = b[0];
                        final String valueText = b.length>=2?b[1]:"";
                        if (valueText==null || valueText.equals("")  || valueText.equals("null")) {
                            builder.append( text + ">" );
                        }else {
                            builder.append( text + valueText + ">" );
                        }
                    }
                }
                else {
                    builder.append( self.get(i) + ">" );
                }
            }
		}
		return builder.toString();
	}

	/**
	 * With more than two entries, entries 0 and 1 go into mentries and the rest into splitEntries,
	 * which is made visible; A, B=1, C, D shows "A>B1" and "C>D". One or two entries go through
	 * showEntries, and splitEntries is cleared and hidden. A null or empty map only clears
	 * mentries and leaves splitEntries as it was.
	 */
	public static void showSplitEntries(Map<Integer, String > self, Context context, EllipSizeTextView mentries, final TextView splitEntries) {
		if ((self == null) || (0 == self.size())) {
			mentries.setText("");
		} else {
			if (self.size() <= 2) {
				splitEntries.setText("");
				splitEntries.setVisibility(View.GONE);
				showEntries(self, context, mentries);
			} else {
               mentries.setText(  joinEntries(self, 0, 2));
               // This range starts at 2, so it never reaches the entry-1 parsing and its entries
               // are joined unchanged.
               splitEntries.setText(  joinEntries(self, 2, self.size()));
               splitEntries.setVisibility(View.VISIBLE);
			}
		}
	}


		/**
		 * Joins the entries with '>'; entry 1 may be "name=value" or "name==value",
		 * which is shown as name and value without the separator.
		 */
	public static String showEntries(Map<Integer, String > self, Context context, EllipSizeTextView mentries) {
		// The returned text matches what is set on mentries. mentries may be null, in which case
		// only the string is produced; a null or empty map gives "".
		final StringBuilder builder = new StringBuilder();
		if ((self == null) || (0 == self.size())) {
			if (null != mentries) mentries.setText("");
		} else {

				// Same rendering as joinEntries over the whole map: '>' after every entry but the
				// last, with name and value merged only for entry 1.
				for (int i = 0; i < self.size(); i++) {
					if (i == self.size()-1) {
						if (i == 1) {
							final String a = self.get(i);
							if (a.contains("==")) {
								String[] c = a.split("==");
								final String text = c[0];
								final String valueText = c.length>=2?c[1]:"";
								if (valueText==null || valueText.equals("")||valueText.equals("null")) {
                                    builder.append(  text );
								}else {
									builder.append( text + valueText );
								}
							} else if (a.contains("=")) {
								String[] b = a.split("=");
								final String text = b[0];
								final String valueText = b.length>=2?b[1]:"";
								if (valueText==null || valueText.equals("") || valueText.equals("null")) {
                                    builder.append( text );
								}else {
                                    builder.append( text + valueText );
								}
							} else {
								builder.append(a );
							}
						}else {
							builder.append( self.get(i)  );
						}
					} else{
						if (i == 1) {
							final String a = self.get(i);
							if (a.contains("==")) {
								String[] c = a.split("==");
								final String text = c[0];
								final String valueText = c.length>=2?c[1]:"";
								if (valueText==null || valueText.equals("")|| valueText.equals("null")) {
                                    builder.append( text + ">" );
								}else {
									builder.append( text + valueText + ">" );
								}
							} else {
								// As in joinEntries, an entry 1 without '=' splits into one part
								// here and is appended with a trailing '>'.
								String[] b = a.split("=");
								final String text = b[0];
								final String valueText = b.length>=2?b[1]:"";
								if (valueText==null || valueText.equals("") || valueText.equals("null")) {
                                    builder.append( text + ">" );
								}else {
                                    builder.append( text + valueText + ">" );
								}
							}
						}
                        else {
                            String midd = self.get(i);
                              builder.append( midd + ">" );
                        }
					}
				}
			if (null!= mentries)	mentries.setText(  builder.toString());
		}
		return builder.toString();
	}

	/**
	 * Adds appendPart at key size(), so a null or empty map fills keys 0, 1, 2 in order. The given
	 * map is changed in place and returned; a null map is replaced by a new HashMap. If the keys
	 * are not exactly 0 to size()-1, an existing key can be overwritten.
	 */
	public static Map<Integer, String > appendEntry(Map<Integer, String > main , String appendPart){
		Map<Integer, String > self = main;
		if (self == null) {self = new HashMap<Integer, String >();}
		self.put(self.size(), appendPart);


		return self;
	}

	/**
	 * Copies count bytes from index start into a new array: with length 5, start 2 and count 3 it
	 * returns bytes 2 to 4. A count of 4 would run past the end and returns null. Null also comes
	 * back for a null source, a negative start, or a count of zero or less.
	 */
	public static byte[] copyRange(byte[] from, int start, int count) {
		final byte to[];
		if (null == from) return null;
		if (start > from.length) return null;

		if (start + count  > from.length ) return null;

		if (start < 0) return null;
		if (count <= 0) return null;
		to = new byte[count];
		for (int i = 0; i < count; i++) {
			to[i] = from[i + start] ;
		}
		return to;
	}


	/** Decodes the bytes into a bitmap, with the given options if there are any. */
	public static Bitmap decodeBitmap (byte[] resource, BitmapFactory.Options target) {
	    // No bytes gives null. BitmapFactory itself returns null for data it cannot decode.
	    if (null != resource) {
            if (null != target) {
                return BitmapFactory.decodeByteArray(resource, 0, resource.length, target);
            } else {
                return BitmapFactory.decodeByteArray(resource, 0, resource.length);
            }
        }
        return null;
	}



	/**
	 * Hides the keyboard through the window token of whichever view has focus; with no focused
	 * view, nothing happens. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in
	 * place. The context must be an Activity.
	 */
	public static void hideKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (null != activity.getCurrentFocus()) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	
	public static void hideKeyboardForView(Context context, View target) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses the given view's window token instead of the focused view's and passes no flags. A
		// null view does nothing.
		if (null != target) imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	/** Asks the media scanner to scan the file at {@link AppConfig#capturePath}. */
    public static void scanMediaFile(Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The path is read from the shared AppConfig field at call time, so it must already point
        // at the file to scan.
        final String newCapture = AppConfig.capturePath;
        Uri contentUri = Uri.fromFile(new File(  newCapture  ));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


}
