// Stand-in for the UC game SDK (no registry serves it): only what the plug-in calls.
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;
	private UCOrientation orientation;

	// the stand-in reads only the game id and the orientation
	public void setCpId(int cpId) {
	}

	public void setServerId(int serverId) {
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
	}

	public void setEnableUserChange(boolean enableUserChange) {
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "GameParamInfo[gameId=" + gameId + ", orientation=" + orientation + "]";
	}
}
