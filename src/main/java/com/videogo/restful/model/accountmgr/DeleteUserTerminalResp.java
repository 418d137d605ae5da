package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BooleanResponse;

/**
 * Result of deleting a bound terminal: true on success.
 */
public class DeleteUserTerminalResp extends BooleanResponse {
}
