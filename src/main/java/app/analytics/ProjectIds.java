/*
 * Maps the build's ENVIRONMENT string to a project id: WIP and ALPHA each get their own value, and
 * every other environment, BETA included, gets the same default.
 */
package app.analytics;

import co.garriren.core.GarrirenBuildConfig;
import co.garriren.core.coreutils.utils.ApiRetrieverConfig;

import java.util.ArrayList;
import java.util.List;

public class ProjectIds {
    /**
     * Created in the static initializer and given its single entry, 401; the list is public and
     * mutable.
     */
    public static List<Integer> allowedCodes;
    
    public static final String getProjectId() {
        if (GarrirenBuildConfig.ENVIRONMENT.equals(ApiRetrieverConfig.Environment2.WIP.getKey())) {
            return "YOUR_WIP_PROJECT_ID";
        }
        if (GarrirenBuildConfig.ENVIRONMENT.equals(ApiRetrieverConfig.Environment2.ALPHA.getKey())) {
            return "YOUR_ALPHA_PROJECT_ID";
        }
        return GarrirenBuildConfig.ENVIRONMENT.equals(ApiRetrieverConfig.Environment2.BETA.getKey()) ? "YOUR_PROJECT_ID" : "YOUR_PROJECT_ID";
    }
    
    static {
        (ProjectIds.allowedCodes = new ArrayList<Integer>()).add(401);
    }
}
