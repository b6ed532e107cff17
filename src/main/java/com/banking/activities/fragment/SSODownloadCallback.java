package com.banking.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.utils.AppUtils;
import com.banking.utils.DialogUtils;
import com.di.mobilesdk.network.RequestCallback;
import com.ifs.banking.fiid3958.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

final class SSODownloadCallback implements RequestCallback<byte[]> {
    SSODownloadCallback(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    private final SSOBrowserFragment fragment;
    private String fileName;
    private String contentType;

    /**
     * Runs before onSuccess; the fileName and contentType set here are read there.
     */
    @Override
    public final Object parseResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (headers != null) {
            this.contentType = headers.get("Content-Type");
            String disposition = headers.get("Content-Disposition");

            if (!TextUtils.isEmpty(disposition)) {
                // Takes the text after filename= up to the next parameter, without quotes;
                // attachment; filename="a.pdf" and attachment; filename=a.pdf; size=9 both give
                // a.pdf. A header that starts with filename= is not used, since the index must be
                // above 0.
                int index = disposition.indexOf("filename=");
                if (index > 0)
                    this.fileName = disposition.substring(9 + index).split(";")[0].replace("\"", "").trim();
            }

            // Fallback name is the current time in milliseconds plus the content subtype; 12345
            // with image/png gives 12345.png. With no content type there is no extension.
            if (TextUtils.isEmpty(this.fileName)) {
                this.fileName = System.currentTimeMillis() +
                        (!TextUtils.isEmpty(this.contentType) ? ("." + this.contentType
                                .substring(this.contentType.indexOf("/") + 1)) : "");
            }
        }
        // The raw body is returned whether or not headers were present.
        return response.data;
    }

    @Override
    public final void onSuccess(Object result) {
        byte[] data = (byte[]) result;

        // Write file to disk; only the last path segment of the server-supplied name is used
        File localFile = new File(SSOBrowserFragment.getDownloadDirectory(), new File(this.fileName).getName());
        BufferedOutputStream outputStream = null;
        try {
            InputStream inputStream = new ByteArrayInputStream(data);

            outputStream = new BufferedOutputStream(
                    new FileOutputStream(localFile));

            // Copies the in-memory bytes to the file in 1024-byte chunks.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            // The file is closed before the alert, whatever step failed.
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException ignored) { }
            }
            // Display alert
            DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_BackendServerError, null);
            this.fragment.dismissDialog(102);
            return;
        }

        // Opens the saved file with the server's content type through the app's file provider (a
        // file:// URI handed to another app is refused); FLAG_ACTIVITY_NO_HISTORY keeps the viewer
        // off the back stack.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this.fragment.context,
                this.fragment.context.getPackageName() + ".fileprovider", localFile), this.contentType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            this.fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, only a toast is shown; the file stays on disk.
            Toast.makeText(this.fragment.context,
                AppUtils.getString(R.string.supported_applications_not_found),
                Toast.LENGTH_SHORT).show();
        }

        // The progress dialog shown when the download was queued is hidden on every path.
        this.fragment.dismissDialog(102);
    }

    @Override
    public final void onError(VolleyError error) {
        this.fragment.dismissDialog(102);
        DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_BackendServerError, null);
    }
}
