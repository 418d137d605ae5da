/*
 * Holds the process-wide user profile and user config. getUserInfo loads the profile lazily from
 * GlobalVariable.USER_INFO. setUserInfo merges into the held instance and writes it back there.
 * fetchUserInfo and modifyUserInfo call the REST endpoints through RestfulUtils and update the
 * held profile only after a request returns without throwing. The P2P flag is read from
 * VideoGoApi's login data.
 */
package unnamed;

import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyUserInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.GetUserInfoReq;
import com.videogo.restful.model.accountmgr.GetUserInfoResp;
import com.videogo.restful.model.accountmgr.ModifyUserInfoReq;
import com.videogo.restful.model.accountmgr.ModifyUserInfoResp;
import com.videogo.util.GlobalVariable;

public final class UserManager {

	private static UserManager instance = null;
	private String cachedKey = null;
	/**
	 * Once set, the same object is kept, and later updates are copied into it so existing
	 * references see them.
	 */
	public UserInfo userInfo = null;
	public UserConfig userConfig = null;
	public VideoGoApi configStore = null;

	public static synchronized UserManager getInstance() {
		if (instance == null)
			instance = new UserManager();
		return instance;
	}

	private UserManager() {
		configStore = VideoGoApi.getInstance();
		// Starts as an empty UserConfig, so isNewUnencryptEnabled works before any config is
		// stored.
		userConfig = new UserConfig();
	}

	public final UserInfo getUserInfo() {
		if (userInfo == null) {
			// Loaded from the global store only while nothing is held; a null result is retried on
			// the next call.
			userInfo = (UserInfo) GlobalVariable.USER_INFO.get();
		}
		return userInfo;
	}

	public final void setUserInfo(UserInfo info) {
		if (info != null) {
			// The first non-null value is adopted as is; later ones are copied into the held
			// object, and a null argument changes nothing.
			if (userInfo == null)
				userInfo = info;
			else {
				userInfo.copy(info);
			}

			// The full avatar path is refreshed from the avatar path before the profile is written
			// back to the global store.
			userInfo.setFullAvaterPath(userInfo.getAvaterPath());
			GlobalVariable.USER_INFO.set(userInfo);
		}
	}

	// Fetches the user info from the server, retrying up to three times one second apart
	public final UserInfo fetchUserInfo() {
		int attemptCount = 0;
		int maxRetries = 3;
		boolean isSuccess = false;
		UserInfo cachedUserInfo = null;

		// Three failures mean three requests and two one-second waits; the last failure is not
		// followed by a sleep.
		while ((!isSuccess) && (attemptCount < maxRetries)) {
			attemptCount++;
			try {
				UserDto userDto = (UserDto) RestfulUtils.postForm(new GetUserInfoReq().buidParams(new BaseInfo()), "/api/user/get", new GetUserInfoResp());
				cachedUserInfo = VideoGoApi.convertUserInfo(userDto);
				isSuccess = true;
			} catch (VideoGoNetSDKException ex) {
				ex.printStackTrace();
			}

			if ((!isSuccess) && (attemptCount < maxRetries)) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
					// Restores the interrupt flag and stops retrying, so the held profile is
					// returned unchanged.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		// On total failure the previously held profile is returned, which may be null because
		// getUserInfo is not consulted here.
		if (isSuccess) {
			setUserInfo(cachedUserInfo);
		}
		return userInfo;
	}

	/**
	 * Null input throws code 100001 before any request is sent. The held info is updated only
	 * after postForm returns without throwing.
	 */
	public final void modifyUserInfo(UserInfo userInfo) throws VideoGoNetSDKException {
  if (userInfo != null)
  {
    ModifyUserInfo params = new ModifyUserInfo();
    params.setCategory(userInfo.getUserType());
    params.setCompanyAddress(userInfo.getCompanyAddress());
    params.setContact(userInfo.getContact());
    params.setEmail(userInfo.getEmail());
    params.setFixedPhone(userInfo.getFixedPhone());
    params.setLocation(userInfo.getLocation());
    params.setPhone(userInfo.getPhone());
    params.setNickName(userInfo.getNickName());
    ModifyUserInfoReq requestBuilder = new ModifyUserInfoReq();
    RestfulUtils.postForm(requestBuilder.buidParams(params), "/api/user/update", new ModifyUserInfoResp());
    // getUserInfo may load the profile from the global store first; only when none exists does
    // setUserInfo adopt the argument and refresh the avatar path and global store.
    if (getUserInfo() == null)
      setUserInfo(userInfo);
    else
      this.userInfo.copy(userInfo);
  }
  else
  {
    throw new VideoGoNetSDKException("input param error", 100001);
  }
  }

	public final boolean isP2PEnabled() {
		int result;
		// A missing loginData counts as 0, and only the value 1 enables P2P.
		if ((configStore.loginData != null ? configStore.loginData.getEnableP2P() : 0) == 1)
			result = 1;
		else
			result = 0;
		return result == 1;
	}

	public final boolean isNewUnencryptEnabled() {
		// Only 1 counts as enabled; any other value, including the default of a fresh UserConfig,
		// gives false.
		int newUnencryptPortSwitch = userConfig.getYibingNewUnencryptEnable();
		return newUnencryptPortSwitch == 1;
	}
}
