/*
 * Maps the two response codes to named constants and tests a response wrapper's code against them.
 */
package api;

import com.dalvetix.lib_api.http.bean.BaseBean;

public enum ResultCode {
    /**
     * 成功
     */
    SUCCESS(0),
    ERROR(1000);


    public  int  code;

    ResultCode(int code) {
        this.code=code;
    }

    /**
     * Counts both 0 and 1000 as a reply worth reading, while isSuccess below accepts only 0.
     */
    public static <D> boolean isRespSuccess(BaseBean<D> bean){
        return SUCCESS.code==bean.getCode() || ERROR.code==bean.getCode();
    }
    public static <D> boolean isSuccess(BaseBean<D> bean){
        return SUCCESS.code==bean.getCode();
    }
}
