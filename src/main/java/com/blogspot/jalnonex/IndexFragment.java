/*
 * Keeps the two currency codes the user last asked for and fetches the rate between them from the
 * server stored under "server_url". onCreateView restores the saved codes from LocalStorage and
 * wires the button. Each tap runs getRate, which checks and saves the codes, builds a Retrofit
 * client for that server and sends one asynchronous request. The reply lands on the main thread
 * and replaces the result text. getRate depends on the fields that onCreateView sets, so it only
 * works once the view exists.
 */
package com.blogspot.jalnonex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blogspot.jalnonex.web.WebResponse;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home screen: asks the currency server for the rate between the two currencies that the user
 * enters, and shows the answer or the error.
 */
public class IndexFragment extends Fragment {
    private LocalStorage localStorage;
    private EditText firstInput, secondInput;
    private TextView result;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Made anew with each view, so every new view reads the latest saved codes and server URL.
        localStorage = new LocalStorage(inflater.getContext());
        // From here on, back leaves for the splash screen.
        localStorage.setBooleanPref("home_loaded", true);

        firstInput = view.findViewById(R.id.first_input);
        secondInput = view.findViewById(R.id.second_input);
        result = view.findViewById(R.id.result);
        // On a first launch nothing is saved yet, so both fields start empty.
        firstInput.setText(localStorage.getStringPref("first_input"));
        secondInput.setText(localStorage.getStringPref("second_input"));

        view.findViewById(R.id.get_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRate();
            }
        });
        return view;
    }

    private void getRate() {
        // Trimming turns " USD " into "USD", so input made only of spaces counts as empty below.
        final String first = firstInput.getText().toString().trim();
        final String second = secondInput.getText().toString().trim();

        // On empty input nothing is saved or sent, and the last result stays on screen.
        if (first.isEmpty() || second.isEmpty()) {
            Toast.makeText(getContext(), R.string.enter_currencies, Toast.LENGTH_SHORT).show();
            return;
        }
        // The codes are saved before the request, so they are kept even if the request then fails.
        localStorage.setStringPref("first_input", first);
        localStorage.setStringPref("second_input", second);

        // Read again on each tap, so a changed server address applies to the next request; it must
        // be a full http or https URL, since HttpUrl.get rejects anything else.
        String serverUrl = localStorage.getStringPref("server_url");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Callbacks are run on the main thread, where the views may be touched.
        WebService webService = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(serverUrl).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .build()
                .create(WebService.class);

        webService.getResponse(serverUrl + "?from=" + first + "&to=" + second).enqueue(new Callback<WebResponse>() {
            @Override
            public void onResponse(Call<WebResponse> call, Response<WebResponse> response) {
                // Retrofit gives a null body for a non-2xx status, which falls through to the
                // generic error text.
                WebResponse body = response.body();

                // A rate wins over an error: a rate of 0.92 for USD to EUR shows "1 USD = 0.92
                // EUR".
                if (body != null && body.getCurrencyData() != null) {
                    String answer = "1 " + first + " = " + body.getCurrencyData().getRate() + " " + second;
                    result.setText(answer);
                } else if (body != null && body.getError() != null) {
                    result.setText(body.getError().getMessage());
                } else {
                    result.setText(R.string.error_loading_content);
                }
            }

            @Override
            public void onFailure(Call<WebResponse> call, Throwable t) {
                // Reached when the request or the JSON parsing fails, and ends the same way as an
                // empty reply.
                result.setText(R.string.error_loading_content);
            }
        });
    }
}
