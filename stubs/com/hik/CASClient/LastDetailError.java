// Stand-in for com.hik.CASClient.LastDetailError (details of the native CAS client's last error).
package com.hik.CASClient;

public class LastDetailError {
    public int error_id;
    public int ssl_error;
    public int sys_error;
}
