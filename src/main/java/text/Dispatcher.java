/*
 * Declares two callbacks: one that delivers a typed value to a ValueCallback, and one that reports
 * a setting change at an index within a list.
 */
package text;

import java.util.List;

import animation.keyframe.ValueCallback;

public interface Dispatcher {
    <T> void dispatch(T value , ValueCallback<T> callback);
    void notifyChange(SelectSettingUseCase settingUseCase,
                             int index, List<SelectSettingUseCase> items, SelectSettingUseCase value);
}
