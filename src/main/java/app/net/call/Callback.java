package app.net.call;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives the outcome of a request: either a response or a failure.
 */
public interface Callback<T> {
  /**
   * Invoked for a received HTTP response.
   */
  void onResponse(Call<T> call, Response<T> response);

  /**
   * Invoked when the request could not be completed.
   */
  void onFailure(Call<T> call, Throwable t);
}
