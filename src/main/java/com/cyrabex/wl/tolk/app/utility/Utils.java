/*
 * Static helpers for UI code: they format phone numbers and dates for display, check email text,
 * build intents to view, dial or navigate, fill spinners, gate a submit button on input, switch
 * the app locale, show a reward confirmation dialog and render QR bitmaps. The methods are
 * independent and share no state between calls. The one exception is the button helper, whose
 * listener keeps its own AppColors instance for as long as the field lives.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.SocialMediasFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {


    /**
     * Hex string passed to Color.parseColor in the dialog's show listener below.
     */
    public static String colorBlack() {
        return "#000000";
    }

    public static String getPhoneNumberFormatNational(String phoneNumber, String countryTwoLetter) {
        // Every non-digit is stripped, a leading plus included, so the number is always read
        // against the given region; "(514) 555-0100" becomes "5145550100".
        String cleaned = phoneNumber.replaceAll("[^\\d]", "");
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber parsedNumber;
        try {
            parsedNumber = phoneUtil.parse(cleaned, countryTwoLetter);
            return phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

        } catch (NumberParseException e) {
            // Unparseable input yields an empty string, not null.
            return "";
        }

    }

    public static boolean isAnEmail(String email) {
        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            return true;
        }
        return false;
    }

    /**
     * The watcher enables the button only while the field holds non-whitespace text, and the alpha
     * change follows the enabled state.
     */
    public static void checkSubmitButton(TextInputEditText editText, final Button button, Context context) {
        final AppColors colors = new AppColors(context);

        // Starts disabled because the watcher fires only on later edits, so prefilled text leaves
        // the button off until the user types.
        button.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes a field of only spaces count as empty.
                if (charSequence.toString().trim().length() == 0) {
                    button.setEnabled(false);
                    colors.changeButtonColorAlpha(button, true);
                } else {
                    button.setEnabled(true);
                    colors.changeButtonColorAlpha(button, false);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Parses a timestamp with a numeric zone offset and reformats it by caller key: "notification"
     * and "transactionHistory" keep the time, "offers" shows only the date.
     */
    public static String dateFormatter(String dateCheck, String function) {
        String date = null;
        SimpleDateFormat currentFormat = null;
        SimpleDateFormat outputFormatter = new SimpleDateFormat();


        switch (function) {
            case "notification":
                // "Z" reads an RFC 822 offset such as +0000 after the seconds.
                currentFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                // SimpleDateFormat prints the full year for "yyy" and the AM/PM marker for "aaa".
                outputFormatter = new SimpleDateFormat("EEE, d MMM yyy 'at' h:mm:ss aaa", Locale.US);
                break;

            case "offers":
                currentFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                outputFormatter = new SimpleDateFormat("EEE, d MMM yyy", Locale.US);
                break;
            case "transactionHistory":
                currentFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                outputFormatter = new SimpleDateFormat("EEE, d MMM yyy 'at' h:mm:ss aaa", Locale.US);
                break;

            default:
                break;

        }


        try {
            // The output uses the formatter's default time zone, which is the device zone, not the
            // offset in the input.
            date = outputFormatter.format(currentFormat.parse(dateCheck));

            Log.d("Parsing", date);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        // Null when the input does not match the parse pattern.
        return date;
    }

    /**
     * Uses an app deep link when the matching app is installed and enabled, otherwise opens value
     * as a plain URI with a VIEW intent.
     */
    public static Intent getSocialMediaIntent(Context context, String searchString, String value) {
        Intent intent = null;
        Uri uri = Uri.parse(value);
        PackageManager pm = context.getPackageManager();
        try {

            // This match is case-sensitive, while the two branches below lowercase searchString
            // first.
            if (searchString.contains("facebook")) {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which jumps to the catch block and keeps the plain URI.
                if (pm.getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Log.d(SocialMediasFragment.TAG, "getSocialMediaIntent: I am in facebook");
                    uri = Uri.parse("fb://facewebmodal/f?href=" + value);
                }
            } else if (searchString.toLowerCase().contains("twitter")) {
                if (pm.getApplicationInfo("com.twitter.android", 0).enabled) {
                    Log.d(SocialMediasFragment.TAG, "getSocialMediaIntent: I am in twitter");
                    uri = Uri.parse("twitter://user?user_id=" + value);
                }
            } else if (searchString.toLowerCase().contains("instagram") && pm.getApplicationInfo("com.instagram.android", 0).enabled) {
                Log.d(SocialMediasFragment.TAG, "getSocialMediaIntent: I am in instagram");
                // This branch uses searchString itself as the URI, not value.
                uri = Uri.parse(searchString);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(SocialMediasFragment.TAG, "getSocialMediaIntent: error");
            e.fillInStackTrace();
            uri = Uri.parse(value);
        }
        Log.d("Utils", "searchString: boolean" + searchString.contains("facebook"));
        Log.d("Utils", "searchString:  value" + searchString);
        // ACTION_VIEW lets the system pick the handler for the URI's scheme.
        intent = new Intent(Intent.ACTION_VIEW, uri);

        return intent;

    }

    /**
     * Fills the spinner from a string-array resource using the platform's simple item and dropdown
     * layouts. R_spinner_id must name a Spinner inside rootView, otherwise findViewById returns
     * null.
     */
    public static Spinner set_spinner(int R_spinner_id, int R_array_id, View rootView, FragmentActivity fragmentActivity) {
        Spinner spinner = (Spinner) rootView.findViewById(R_spinner_id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(fragmentActivity, R_array_id, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        return spinner;
    }

    /**
     * Matching ignores case, and any other name maps to "en".
     */
    public static String language_abbreviation(String language) {
        String abbreviation;
        switch (language.toLowerCase()) {
            case "french":
                abbreviation = "fr";
                break;
            case "english":
                abbreviation = "en";
                break;
            case "spanish":
                abbreviation = "es";
                break;
            default:
                abbreviation = "en";
                break;
        }
        return abbreviation;
    }

    /**
     * Spaces become "+" and commas "%2C" so the address can be appended as a query value; "1 Main
     * St, Town" becomes "1+Main+St%2C+Town".
     */
    public static Intent getDirections(String address) {
        address=address.replaceAll(" ","+");
        address=address.replaceAll(",","%2C");
        Uri googleNav = Uri.parse(address);
        Intent navigation = null;
        try {
            navigation = new Intent(Intent.ACTION_VIEW, googleNav);
            // This intent is the one returned; it opens Google Maps directions to the encoded
            // destination.
            navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + address));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return navigation;
    }

    public static Intent callPhone(String number) {
        Uri phoneUry = Uri.parse(number);
        Intent intent = null;
        try {
            // fromParts puts the number into the opaque part of a tel: URI. ACTION_DIAL opens the
            // dialer prefilled without placing the call.
            phoneUry = Uri.fromParts("tel", number, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        intent = new Intent(Intent.ACTION_DIAL, phoneUry);

        return intent;
    }

    /**
     * Changes the locale in the shared Resources configuration, so only resources looked up
     * afterwards use it; views already inflated keep their text.
     */
    public static void setAppLocale(Context context, String local) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17, and older versions assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(local.toLowerCase()));
        } else {
            conf.locale = new Locale(local.toLowerCase());
        }
        res.updateConfiguration(conf,dm);
    }

    public  static  String getDefaultLanguage(){
        // ISO language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    public static void incrementProgressBy(ProgressBar progressBar){
        // Fixed step of 20, so a bar with a max of 100 fills after five calls.
        progressBar.incrementProgressBy(20);
    }

    /**
     * Shows a success dialog that cannot be cancelled by back or outside taps; its single confirm
     * button only closes it.
     */
    public static void confirmRewardDialog(Context  context,AppPreferenceTools preferenceTools){

        AlertDialog.Builder builder= new AlertDialog.Builder(context);

        try {

            builder.setTitle(context.getResources().getString(R.string.success_title))
                    .setMessage(context.getResources().getString(R.string.partner_reward_redeem_success))
                    .setPositiveButton(context.getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    dialog.cancel();


                                }
                            }
                    )
                    .setCancelable(false);

        }catch (NullPointerException e){

            // A failure here is only logged, and the builder still creates and shows the dialog
            // with whatever was set.
            Log.e(SocialMediasFragment.TAG,"confirmRewards Dialog",e.fillInStackTrace());
        }


        final AlertDialog dialog=builder.create();
        // The button is styled in the show listener because getButton returns it only once the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor(Utils.colorBlack()));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setBackgroundColor(Color.TRANSPARENT);
            }
        });

        dialog.show();
    }

    /**
     * Encodes the text as a QR matrix 600 wide by 300 high and renders it to a bitmap; returns
     * null if encoding throws WriterException.
     */
    public static Bitmap getQrCode(String myCodeText){
        Bitmap bitmap = null;
    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
    try {
        BitMatrix bitMatrix = multiFormatWriter.encode(myCodeText, BarcodeFormat.QR_CODE,600,300);
         bitmap = new BarcodeEncoder().createBitmap(bitMatrix);

        return bitmap;

    } catch (WriterException e) {
        e.printStackTrace();
    }
        return bitmap;
}


}
