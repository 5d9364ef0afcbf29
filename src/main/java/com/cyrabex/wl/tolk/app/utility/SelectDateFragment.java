/*
 * A date-picker dialog that writes the chosen date into an EditText as yyyy-MM-dd. setResourceView
 * must be called before a date is picked, because onDateSet writes through that view. myCalendar
 * keeps the last pick, so the same instance reopens on that date.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Calendar myCalendar = Calendar.getInstance();
    private EditText mEditText;


    public SelectDateFragment() {

    }


    public Calendar getMyCalendar() {
        return myCalendar;
    }

    public void setResourceView(EditText view){
        mEditText=view;
    }

    public EditText getResourceView(){
        return mEditText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens on the date held in myCalendar, today unless one was picked; onDateSet gets the pick.
        return new DatePickerDialog(getActivity(), this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
    }



    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        myCalendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based, which matches Calendar.MONTH, so no adjustment is
        // needed.
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, day);

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits and separators ASCII whatever the device locale. For example,
        // March 5, 2024 becomes 2024-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        getResourceView().setText(sdf.format(myCalendar.getTime()));
    }
}
