package api.client;

import app.api.model.ApiConfigListResponse;

import r00.c_2;
import r00.e_2;
import r00.o_2;

public interface InfoApi {
    @e_2
    @o_2("info/getmany")
    retrofit2.b_2<ApiConfigListResponse> getInfo(@c_2("filter") String filter, @c_2("version") String version);
}
