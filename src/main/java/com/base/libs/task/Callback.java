package com.base.libs.task;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onSuccess gets the body of a 2xx answer; onFailure gets the server's message text, or the I/O error's.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void onSuccess(T body);

    public abstract void onFailure(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
            return;
        }
        try {
            onFailure(response.errorBody().string());
        } catch (IOException e) {
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t.getMessage());
    }
}
