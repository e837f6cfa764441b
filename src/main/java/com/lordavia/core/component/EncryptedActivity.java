/*
 * Runs a licence check once per application on a background thread when an activity starts, and
 * shows an error dialog if the check fails. The ILicenseApp application holds the checked and
 * valid flags. The check decrypts a hex cipher text with a key supplied by subclasses and requires
 * the result to contain the app's package name.
 */
package com.lordavia.core.component;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lordavia.core.ILicenseApp;
import com.lordavia.core.component.dialog.InValidErrorDialogFragment;
import com.lordavia.core.util.AesCrypto;

import java.lang.ref.WeakReference;

public class EncryptedActivity extends AppCompatActivity {
    private String decryptedValue;

    @Override
    protected void onStart() {
        super.onStart();
        //校验证书
        if (getApplication() instanceof ILicenseApp) {
            ILicenseApp app = (ILicenseApp) getApplication();
            if (!app.isLicenseChecked()) {
                startDecryptTask();
                // Marked as checked right after launch, before any result, so activities that
                // start in the meantime do not run a second check.
                app.setLicenseChecked(true);
            }
        }
    }

    /**
     * Null until a check has decrypted a value; the field is written on the background thread.
     */
    public String getDecryptedValue() {
        return decryptedValue;
    }


    private void startDecryptTask() {
        AsyncTask<Object, Object, Boolean> task = new DecryptTask(this);
        // The thread-pool executor lets the check run alongside other AsyncTasks;
        // executeOnExecutor exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Static class with a weak reference, so the running task does not keep the activity alive.
     */
    private static class DecryptTask extends AsyncTask<Object, Object, Boolean> {
        WeakReference<EncryptedActivity> activityRef;

        DecryptTask(EncryptedActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        protected Boolean doInBackground(Object[] params) {
            return decrypt(params);
        }

        protected Boolean decrypt(Object[] params) {
            // If the activity has been collected the result is false, and handleResult then finds
            // no activity and shows nothing.
            return activityRef != null && activityRef.get() != null ? activityRef.get().checkLicense() : false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);
        }

        protected void handleResult(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread; the result is never null because decrypt always returns a
            // boolean value.
            if (!aBoolean && activityRef != null && activityRef.get() != null){
                activityRef.get().showInvalidDialog();
            }
        }
    }

    private void showInvalidDialog() {
        if (getApplication() instanceof ILicenseApp) {
            ILicenseApp app = (ILicenseApp) getApplication();
            app.setLicenseValid(false);
        }
        InValidErrorDialogFragment.newInstance().show(getSupportFragmentManager(), "InValidErrorDialogFragment");
    }

    /**
     * Passes without decrypting when either the key or the cipher text is empty. Otherwise any
     * exception during decryption makes it invalid, as does a decrypted text that is empty or
     * lacks the package name.
     */
    private boolean checkLicense() {
        boolean isKeyEmpty = TextUtils.isEmpty(getKey());
        boolean isValidate = true;
        if (!isKeyEmpty && !TextUtils.isEmpty(getCipherText())) {
            try {
                final String decryptedValue = AesCrypto.decrypt(getKey(),getCipherText());
                final String pkg = getApplication().getPackageName();
                isValidate = !TextUtils.isEmpty(decryptedValue) && decryptedValue.contains(pkg);
                // Stored even when the package check fails, but not when decryption throws.
                this.decryptedValue = decryptedValue;
            } catch (Exception e) {
                e.printStackTrace();
                isValidate = false;
            }
        }

        return isValidate;
    }

    protected String getKey() {
        return "";
    }
    protected String getCipherText() {
        return "";
    }
}
