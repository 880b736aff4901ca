/*
 * Holds app-wide static state: three mutable maps keyed by integer, for pending Runnables,
 * Handlers and counts, and two BaseApiConfig values, each built from a host name and its own pin
 * list.
 */
package app.device;

import android.os.Handler;

import co.garriren.core.theme.data.api.model.BaseApiConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiConstants {

    /**
     * These are plain static HashMaps with no locking in this class, so all code that shares them
     * sees the same entries.
     */
    public static Map<Integer, Runnable> pendingRunnables = new HashMap<>();
    public static Map<Integer, Handler> pendingHandlers = new HashMap<>();
    public static Map<Integer, Integer> pendingCounts = new HashMap<>();
    /**
     * Each entry is a sha256/ prefix followed by base64 text, and both lists share their last two
     * entries.
     */
    public static final List<String> comPins = Arrays.asList(
            "sha256/0ay5P2tVT6/Mp0XskVbqSrAqKXCLZSLbTNScVGCd9Oo=",
            "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=",
            "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys="
    );

    public static final List<String> irPins = Arrays.asList(
            "sha256/SYh75Ap5PqGnp6Dup+OVgddqtmAR09iHbWCHs50FrME=",
            "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=",
            "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys="
    );

    public static final BaseApiConfig comConfig = new BaseApiConfig("service.alpha.example", "", comPins);
    public static final BaseApiConfig irConfig = new BaseApiConfig("service.beta.example", "", irPins);
}
