/*
 * Inflates fragment_settings as a dialog and pre-checks the radio button that matches the stored
 * language. Picking a button saves the matching constant and dismisses the dialog at once. On
 * dismissal, the host activity is told only if it implements DialogInterface.OnDismissListener.
 */
package com.alnevia.android.learners.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;

/**
 * Settings dialog: choose English or Malayalam. The choice is kept by LearnersApplication and
 * closes the dialog; the dismissal is handed to the activity when it listens for it.
 */
public class SettingsFragment extends DialogFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup languageGroup = (RadioGroup) view.findViewById(R.id.rg_language);
        final LearnersApplication application = LearnersApplication.getLPApp();
        // Any stored value other than MAL_LANG checks English, which matches getlang's English
        // default.
        languageGroup.check(application.getlang() == Constants.MAL_LANG ? R.id.rb_malayalam : R.id.rb_english);
        // The listener is attached after check(), so pre-checking the stored language does not
        // itself save a value and dismiss the dialog.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                application.setlang(checkedId == R.id.rb_malayalam ? Constants.MAL_LANG : Constants.ENG_LANG);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A host that does not listen is skipped without error.
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
