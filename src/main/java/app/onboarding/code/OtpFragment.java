/*
 * Shows an OTP entry layout and fills it automatically from an SMS caught by the Play services SMS
 * Retriever. Each onResume registers a fresh SMSReceiver and starts a retrieval. The receiver's
 * callbacks copy the first six-digit run of the message into the layout. Each receiver callback,
 * like onDestroy, unregisters the receiver, so at most one stays live. The static active flag,
 * shared by all instances, is set on registration and cleared in onDestroy so that a late SMS is
 * ignored; layout events are relayed to the ViewCallback given to setListener.
 */
package app.onboarding.code;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.ErrorLogger;
import app.analytics.PhoneUtils;
import app.callback2.MessageCallback;
import app.callback2.ViewCallback;

import co.garriren.core.kak.presentation.enter_otp.EnterOtpLayout;
import co.garriren.core.kak.services.SMSReceiver;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import resources.LayoutIds;

public class OtpFragment extends Fragment {
  /**
   * Assigned in onCreateView and null before it, which is why the public methods check it before
   * use.
   */
  public EnterOtpLayout otpLayout;
  public SMSReceiver smsReceiver;
  public ViewCallback listener;
  public static boolean active = true;

  /**
   * Passes the string to the layout's showError; it does nothing before the view is inflated.
   */
  public void setOtpCode2(String code) {
    if (otpLayout != null) otpLayout.showError(code);
  }

  public void registerSmsReceiver() {
    try {
      active = true;
      // Dropping any earlier receiver first means repeated onResume calls never leave two
      // receivers registered.
      unregisterSmsReceiver();
      smsReceiver = new SMSReceiver();
      smsReceiver.setListener(
          new SMSReceiver.SmsListener() {
            @Override
            public void onTimeout() {
              ErrorLogger.logDebug("sms_reciver", "OTP Time out");
              unregisterSmsReceiver();
            }

            @Override
            public void onSmsReceived(String otp) {
              try {
                // After onDestroy has cleared the flag, the message is dropped but the receiver is
                // still unregistered below.
                if (active) {
                  ErrorLogger.logDebug("sms_reciver", "OTP reciver: " + otp);
                  String code = "";
                  if (otp != null && !otp.equals("")) {
                    // Finds the first run of six consecutive digits anywhere in the text, e.g.
                    // "Code 123456 expires" gives "123456" and "12345678" gives "123456".
                    Pattern pattern = Pattern.compile("(|^)\\d{6}");
                    try {
                      Matcher matcher = pattern.matcher(otp);

                      if (matcher.find()) {
                        // With no match, code stays "" and the layout still receives that empty
                        // string.
                        code = matcher.group(0);
                      }
                    } catch (Exception ex) {
                      ErrorLogger.logStackTrace(ex);
                    }
                  }
                  ErrorLogger.logDebug("sms_reciver", "otp code : " + code);
                  if (otpLayout != null) {
                    otpLayout.setOtpCode(code);
                  }
                }
              } catch (Exception e) {
                // ignore this exception
              }
              // Runs even when the message was ignored or handling threw, so each receiver
              // delivers at most one SMS.
              unregisterSmsReceiver();
            }

            @Override
            public void onError(String errorMessage) {
              ErrorLogger.logDebug("sms_reciver", errorMessage);
              unregisterSmsReceiver();
            }
          });

      IntentFilter filter = new IntentFilter();
      filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
      // Passing SEND_PERMISSION means only broadcasters holding that permission can reach this
      // receiver.
      requireContext().registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
      // The task only starts the retrieval; the message text itself arrives through the receiver
      // registered above.
      Task<Void> task = SmsRetriever.getClient(requireContext()).startSmsRetriever();
      task.addOnSuccessListener(new OnSuccessListener<Void>() {
        @Override
        public void onSuccess(Void aVoid) {

        }
      });

      task.addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {

        }
      });
    } catch (Exception e) {
      // Setup failures are only printed, and the fragment keeps working without auto-fill.
      e.printStackTrace();
    }
  }

  /**
   * Starts the layout's countdown; it is called from onViewCreated once the listener is attached.
   */
  public void hideLoading() {
    if (otpLayout != null) {
      otpLayout.startCountDown();
    }
  }

  public void onReady() {

  }

  /**
   * Safe to call repeatedly because of the null check. Any exception, such as requireContext
   * failing when detached, is swallowed and leaves smsReceiver unchanged.
   */
  public final void unregisterSmsReceiver() {
    try {
      if (smsReceiver != null) {
        requireContext().unregisterReceiver(smsReceiver);

        LocalBroadcastManager receiverRegistry = LocalBroadcastManager.getInstance(requireContext());
        receiverRegistry.unregisterReceiver(smsReceiver);
        smsReceiver = null;
      }
    } catch (Exception e) {
      //ignore this exception
    }
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated root must be an EnterOtpLayout or this cast fails.
    otpLayout = (EnterOtpLayout) inflater.inflate(LayoutIds.otpLayout, container, false);
    return otpLayout;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the shared flag before unregistering, so any SMS delivered during teardown is
    // ignored.
    active = false;
    unregisterSmsReceiver();
  }

  @Override
  public void onDestroyView() {
    PhoneUtils.hideKeyboard(requireContext());
    super.onDestroyView();
  }

  public void setResendEnabled(boolean resendEnabled) {
    if (otpLayout != null) otpLayout.setRequestAgainEnabled(resendEnabled);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The receiver is not removed on pause; it stays registered until onDestroy or one of its own
    // callbacks.
    registerSmsReceiver();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Maps layout events onto the listener: onError to onMessage, onResult to onPair, onStart to
    // onRetry; they are dropped while no listener is set.
    otpLayout.setListener(
        new MessageCallback() {
          @Override
          public void onError(String message) {
            if (listener != null) listener.onMessage(message);
          }

          @Override
          public void onResult(String message, String code) {
            if (listener != null) listener.onPair(message, code);
          }

          @Override
          public void onStart() {
            if (listener != null) listener.onRetry();
          }
        });
    hideLoading();
  }

  public void setListener(ViewCallback listener) {
    this.listener = listener;
  }
}
