/*
 * Bridges native game code and the Google Play Games turn-based multiplayer API through static
 * methods that send asynchronous requests and report results back through native methods. A
 * request starts from a native call or an activity result. Its ResultCallback either reports
 * failure through addError, which resets the native manager state to STATE_NONE, or passes the
 * result to a processResult overload. Those overloads update the shared mMatch and isDoingTurn
 * and, for most result types, move the native state from its in-progress value to the matching
 * succeed value through SetSucceedState. Many helpers read mMatch instead of taking a match
 * argument, so it must be set before they are called. The single instance from getInstance acts as
 * the invitation and match-update listener: it accepts invitations automatically and asks native
 * code to refresh when a match changes.
 */
package com.ixvetor.turnbased.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.Players.LoadPlayersResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.CancelMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LeaveMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchesResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.UpdateMatchResult;
import com.ixvetor.nhl2k15.MainActivity;
import com.ixvetor.utils.GameCenterBase;
import com.ixvetor.utils.google.GameCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TurnBasedGame implements OnInvitationReceivedListener, OnTurnBasedMatchUpdateReceivedListener
{
    public static final String TAG = "TurnBasedGame";

    /**
     * Duration used for the invitation toast in onInvitationReceived.
     */
    static final int TOAST_DELAY = Toast.LENGTH_LONG;

    /**
     * True when the latest handled result says it is the local player's turn. EndMatchWithData and
     * Rematch clear it, and the processResult overloads for leave, update and load results
     * overwrite it.
     */
    public static boolean isDoingTurn = false;
    /**
     * The match currently being worked on. GetCurrentLocalPlayerIndex, getNextParticipantId,
     * GetCurrentMatchData, IsLocalParticipantFinshed, EndTurnWithData, EndMatchWithData and
     * LeaveOnMatchDuring all read it without a null check, so it must be set before they run.
     */
    public static TurnBasedMatch mMatch = null;
    public static PlayerInfo[] mPlayerInfo = new PlayerInfo[ 2 ];

    // Request codes for the player selection and match inbox screens.
    static final int RC_SELECT_PLAYERS = 10000;
    /**
     * Activity request codes. onActivityResult tells the opponent picker and the inbox apart by
     * these values.
     */
    static final int RC_LOOK_AT_MATCHES = 10001;
    // How long to wait for the server to respond when using callbacks.
    static final int CALLBACK_TIMEOUT = 10;

    static final TimeUnit CALLBACK_TIMEUNIT = TimeUnit.SECONDS;

    // turn-based manager states
    static final int STATE_NONE = 0;
    /**
     * Values written to and compared with the native manager state. SetSucceedState maps each
     * in-progress value (odd number) to its succeed value, so these numbers must stay in step with
     * what native code sets.
     */
    static final int STATE_CREATING = 1;
    static final int STATE_CREATE_SUCCEED = 2;
    static final int STATE_UPDATING = 3;
    static final int STATE_UPDATE_SUCCEED = 4;
    static final int STATE_LOADING = 5;
    static final int STATE_LOAD_SUCCEED = 6;
    static final int STATE_UPDATING_AFTER_CREATE = 7;
    static final int STATE_UPDATE_SUCCEED_AFTER_CREATE = 8;
    static final int STATE_LOAD_MATCHINFO = 9;	// now load TurnBasedGame data
    static final int STATE_LOAD_MATCHINFO_SUCCEED = 10;

    /**
     * Tells processResult(InitiateMatchResult) whether a new match without data should also start
     * the local turn through ProcessTakeTurn. Only Rematch passes START_WITH_MATCHID.
     */
    public enum START_MATCH_TYPE
    {
        START_WITH_NONE, START_WITH_MATCHID
    }
    /**
     * Lazily created by getInstance; the static methods do not use it.
     */
    private static TurnBasedGame sInstance = null;

    /**
     * Fetched on every call, so every request uses whatever client the GameCenter helper holds at
     * that moment.
     */
    protected static GoogleApiClient getApiClient()
    {
        return GameCenter.getGameHelper().getApiClient();
    }

    /**
     * Creates the listener instance on first use and returns the same one afterwards.
     */
    public static TurnBasedGame getInstance()
    {
        if ( sInstance == null)
        {
            sInstance = new TurnBasedGame();
        }

        return sInstance;
    }
	
	/**
	 * Resets the manager state and hides the progress bar first, then reports to native code. The
	 * report carries bBack2Menu as 1 or 0, a flag that is 1 for every status code except 15, and
	 * the raw status code. The src text is not passed on.
	 */
	public static void addError(String src, Result result, boolean bBack2Menu)
	{
        MainActivity act = MainActivity.GetInstance();
        SetNoneState();
        act.nativeAddError(bBack2Menu ? 1 : 0, result.getStatus().getStatusCode() != 15 ? 1 : 0,
                result.getStatus().getStatusCode());
	}
	
	/**
	 * Reports every match in the buffer to native code, then closes the buffer. The helpers it
	 * calls read mMatch, so each entry is assigned to mMatch in turn. After the loop mMatch still
	 * points at the last entry, which is why UpdateMatchInfoContent clears it afterwards. The same
	 * MatchInfo and PlayerInfo objects are reused and reset for each match.
	 */
	private static void FillTurnMatchInfo(TurnBasedMatchBuffer matchBuff)
	{
		boolean bInvited = false; 
		MatchInfo matchInfo = new MatchInfo();
		PlayerInfo playerInfo = new PlayerInfo();
		
		String localPlayerId = Games.Players.getCurrentPlayerId(getApiClient());
		for (int match_index = 0; match_index < matchBuff.getCount(); match_index++)
		{
            playerInfo.ResetData();
            matchInfo.ResetData();
            
            mMatch = matchBuff.get(match_index);
            // Read before the helpers run. GetMatchInfo uses it to find the local participant's
            // player ID.
            final String myParticipantId = mMatch.getParticipantId(localPlayerId);

            // reset bInvited
            bInvited = false;
            // The invited flag is set only when there are at least two participants, the local
            // player is not in seat 0, the local seat's finished byte is not set, and seat 1's
            // participant status equals 2. Because the checks short-circuit, the match data is
            // read only for a local player outside seat 0.
            if(mMatch.getParticipantIds().size() > 1)
            {
                if(TurnBasedGame.GetCurrentLocalPlayerIndex() != 0)
                {
                    if(IsLocalParticipantFinshed() == false)
                    {
                        if(mMatch.getParticipantStatus(mMatch.getParticipantIds().get(1)) == 2)
                        {
                            bInvited = true;
                        }
                    }
                }
            }
            
            ArrayList<Participant> participants = mMatch.getParticipants();
            // The opponent is the other of the two seats: local index 0 reads participant 1, and
            // any other index reads participant 0. An empty ID means the participant has no Player
            // yet, and then nothing is reported.
            if(participants.size() > 1)
            {
                TurnBasedGame.GetPlayerInfo(participants.get( TurnBasedGame.GetCurrentLocalPlayerIndex() == 0 ? 1 : 0), playerInfo);
                if(playerInfo.mPlayerID.length() != 0)
                {
                    TurnBasedGame.ProcessPlayerInfo(playerInfo.mPlayerName, playerInfo.mPlayerID, false);
                }
            }
            
            matchInfo.mLocalPlayerIndex = TurnBasedGame.GetCurrentLocalPlayerIndex();
            TurnBasedGame.GetMatchInfo(myParticipantId, matchInfo);
            
            // A canceled match is reported with resign index 1; every other status gets -1.
            if(mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_CANCELED)
            {
                matchInfo.mResignIndex = 1;
            }
            else
            {
                matchInfo.mResignIndex = -1;
            }

            TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, matchInfo.mPlayer1ID, matchInfo.mPlayer2ID, matchInfo.mMessage, matchInfo.mResignIndex, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
		}
        matchBuff.close();
	}

	/**
	 * Accepts each pending invitation automatically. Only failures are handled, through addError.
	 * The buffer is closed right after the requests are sent, because each invitation ID has
	 * already been read by then.
	 */
	public static void FillInvitationTurnMatchInfo(InvitationBuffer invitationBuff)
	{
		for(int invitationIndex = 0; invitationIndex < invitationBuff.getCount(); invitationIndex++)
		{
			Invitation inv = invitationBuff.get(invitationIndex);
			Games.TurnBasedMultiplayer.acceptInvitation(getApiClient(), inv.getInvitationId())
			.setResultCallback(new ResultCallback<InitiateMatchResult>() 
			{
	            @Override
	            public void onResult(InitiateMatchResult result) 
	            {
                    if(!result.getStatus().isSuccess())
                    {
                    	addError("Accept invitation", result, false);
                    }
	            }
	        });
		}
		
		invitationBuff.close();
	}
	
	/**
	 * Reports the local player with bLocalPlayer true, then loads matches in all four turn
	 * statuses. The order in which native code receives them is: my-turn, their-turn, completed,
	 * then invitations, which are accepted rather than listed. Only after all of that does the
	 * state advance to succeed.
	 */
	public static void UpdateMatchInfoContent()
	{
        Player player = Games.Players.getCurrentPlayer(getApiClient());
        
        ProcessPlayerInfo(player.getDisplayName(), player.getPlayerId(), true);
        int matchstatus[] = { TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, TurnBasedMatch.MATCH_TURN_STATUS_INVITED };

        Games.TurnBasedMultiplayer.loadMatchesByStatus(getApiClient(), matchstatus)
        .setResultCallback(
                new ResultCallback<LoadMatchesResult>()
                {
                    @Override
                    public void onResult( LoadMatchesResult result )
                    {
                        if( !result.getStatus().isSuccess() )
                        {
                            addError( "Load matches", result, false );
                        }
                        else
                        {
                           FillTurnMatchInfo( result.getMatches().getMyTurnMatches() );
                           FillTurnMatchInfo( result.getMatches().getTheirTurnMatches() );
                           FillTurnMatchInfo( result.getMatches().getCompletedMatches() );
                           FillInvitationTurnMatchInfo( result.getMatches().getInvitations() );

                           // Clears the last buffer entry that FillTurnMatchInfo left in mMatch,
                           // since its buffer is already closed.
                           mMatch = null;
                           SetSucceedState();
                        }
                    }
                });
	}
	
	/**
	 * The auto-match criteria use an exclusive bitmask of 0, so any opponents within the minimum
	 * and maximum counts can be matched. On success the new match is handled with no invitee ID.
	 */
	public static void StartMatchWithRandom(int minimumPlayer, int maximumPlayer)
	{
		// auto-match criteria for random opponents.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minimumPlayer, maximumPlayer, 0);

		// build the match configuration
		TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
				.setAutoMatchCriteria(autoMatchCriteria)
				.build();
		
        ResultCallback<InitiateMatchResult> cb = new ResultCallback<InitiateMatchResult>() {
            @Override
            public void onResult(InitiateMatchResult result)
            {
                if(!result.getStatus().isSuccess())
                {
                	addError("Start random match",result, false);
                }
                else
                {
                	processResult(result,"",START_MATCH_TYPE.START_WITH_NONE);
                }
            }
        };
		
        Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).setResultCallback(cb);
	}
	
	public static void StartMatchWithPlayer(String PlayerID)
	{
		// Invites PlayerID alone: null criteria ask for no auto-match seat, so the game's two seats
		// are the caller's and PlayerID's.
		Bundle autoMatchCriteria = null;

		// build the match configuration
		TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
		        .addInvitedPlayer(PlayerID)
				.setAutoMatchCriteria(autoMatchCriteria)
				.build();
		
        ResultCallback<InitiateMatchResult> cb = new ResultCallback<InitiateMatchResult>() {
            @Override
            public void onResult(InitiateMatchResult result)
            {
                if(!result.getStatus().isSuccess())
                {
                	addError("Start match with player",result, false);
                }
                else
                {
                	processResult(result,"",START_MATCH_TYPE.START_WITH_NONE);
                }
            }
        };
		
        Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).setResultCallback(cb);
	}

	/**
	 * Clears mMatch so GetCurrentMatchID returns an empty string until the load completes. The
	 * return value is always true; the outcome arrives only through the callback, and
	 * processResult(LoadMatchResult) stores the match only when it is the local player's turn.
	 */
	public static boolean StartMatchWithMatchID(String MatchID)
	{
		mMatch = null;
		
		Games.TurnBasedMultiplayer.loadMatch(getApiClient(), MatchID)
		.setResultCallback(new ResultCallback<LoadMatchResult>() 
		{
            @Override
            public void onResult(LoadMatchResult result) 
            {
                if(!result.getStatus().isSuccess())
                {
                	addError("Start match",result, false);
                }
                else
                {
                	processResult(result);
                }
            }
        });
		
		return true;
	}
	
	public static void UpdateMatch(TurnBasedMatch match)
	{
		mMatch = match;
	}
	
	public static byte[] GetCurrentMatchData()
	{
		return mMatch.getData();
	}
	/**
	 * Reads byte STATUS2 (offset 5 in TURNBASED_DATA) of the match data and compares it with the
	 * MATCH_STATUS_FINISHED ordinal. FillTurnMatchInfo calls it only for a local player outside
	 * seat 0, which is the seat whose status sits at STATUS2. Requires mMatch and its data to be
	 * non-null.
	 */
	public static boolean IsLocalParticipantFinshed()
	{
		byte[] dataSrc = mMatch.getData();
		int iStatus2 = dataSrc[TURNBASED_DATA.STATUS2.ordinal()];
		return iStatus2 == MATCH_STATUS.MATCH_STATUS_FINISHED.ordinal();
	}
	/**
	 * Position of the local participant in mMatch's participant list, so 0 or 1 in a two-player
	 * match, or -1 if the local player is absent.
	 */
	public static int GetCurrentLocalPlayerIndex()
	{
        final String playerId = Games.Players.getCurrentPlayerId(getApiClient());
        final String myParticipantId = mMatch.getParticipantId(playerId);
        return mMatch.getParticipantIds().indexOf(myParticipantId);
	}

    public static void ResetCurrentMatch()
    {
        mMatch = null;
    }
	/**
	 * Cancels the match by ID. On success only isDoingTurn is cleared; the native manager state is
	 * left as it was.
	 */
	public static void ResignMatch(String MatchID)
	{
		Games.TurnBasedMultiplayer.cancelMatch(getApiClient(), MatchID)
		.setResultCallback(new ResultCallback<CancelMatchResult>() 
		{
            @Override
            public void onResult(CancelMatchResult result) 
            {
                if(!result.getStatus().isSuccess())
                {
    				addError("Resign match", result, false);
                }
                else
                {
                	processResult(result);
                }
            }
        });
	}
	
	/**
	 * Leaves during the local turn and hands the turn to the participant chosen by
	 * getNextParticipantId. A successful result only updates isDoingTurn from the returned match.
	 */
	public static void LeaveOnMatchDuring()
	{
		final String nextParticipantId = getNextParticipantId();
		Games.TurnBasedMultiplayer.leaveMatchDuringTurn(getApiClient(), mMatch.getMatchId(), nextParticipantId)
		.setResultCallback(new ResultCallback<LeaveMatchResult>() 
		{
            @Override
            public void onResult(LeaveMatchResult result) 
            {
                if(!result.getStatus().isSuccess())
                {
                	addError("Leave match", result, false);
                }
                else
                {
                	processResult(result);
                }
            }
        });
	}
	
	/**
	 * Sent without a callback, so neither the outcome nor any failure reaches native code.
	 */
	public static void RemoveMatch(String MatchID)
	{
		Games.TurnBasedMultiplayer.dismissMatch(getApiClient(), MatchID);
	}
	
	/**
	 * Finishes mMatch with the given data and an empty participant result list. isDoingTurn is
	 * cleared as soon as the request is sent, before the server answers.
	 */
	public static void EndMatchWithData(byte[] data, int len)
	{
		List<ParticipantResult> result = new ArrayList<ParticipantResult>();
		
		Games.TurnBasedMultiplayer.finishMatch(getApiClient(), mMatch.getMatchId(), data, result)
		.setResultCallback(new ResultCallback<UpdateMatchResult>() {
            @Override
            public void onResult(UpdateMatchResult result) {
                if(!result.getStatus().isSuccess())
                {
                	addError("End match",result, false);
                }
                else
                {
                	processResult(result);
                }
            }
        });

        isDoingTurn = false;
	}
	
	/**
	 * Submits data as the local turn and passes the turn to the next participant. When the
	 * callback's processResult runs, it replaces the isDoingTurn value set below with the returned
	 * match's turn status.
	 */
	public static void EndTurnWithData(byte[] data, int len)
	{
        final String nextParticipantId = getNextParticipantId();
        Games.TurnBasedMultiplayer.takeTurn(getApiClient(), mMatch.getMatchId(),
                data, nextParticipantId).setResultCallback(new
                ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                        if(!result.getStatus().isSuccess())
                        {
                        	addError("End turn", result, false);
                        }
                        else
                        {
                        	processResult(result);
                        }
                    }
        });

        isDoingTurn = true;
	}
	
	/**
	 * Looks for the first active my-turn match that has no data yet and submits data as its first
	 * turn. EndTurnWithData reads mMatch, so the matching entry must be assigned there before the
	 * call, and the buffer is closed only afterwards. If no match qualifies, the state still
	 * advances to succeed with no turn taken.
	 */
	public static void TakeTurnWithNewGame(final byte[] data,final int len)
	{
        int matchstatus[] = { TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN };

        Games.TurnBasedMultiplayer.loadMatchesByStatus(getApiClient(), matchstatus)
        .setResultCallback(new ResultCallback<LoadMatchesResult>() {
            @Override
            public void onResult(LoadMatchesResult result) {
            	
                if (result.getStatus().isSuccess())
                {
                    TurnBasedMatchBuffer matchBuff = result.getMatches().getMyTurnMatches();

                    for(int match_index = 0; match_index < matchBuff.getCount(); match_index++)
                    {
                        mMatch = matchBuff.get( match_index );

                        if(mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_ACTIVE &&
                        	mMatch.getData() == null)
                        {
                            EndTurnWithData( data, len );
                            matchBuff.close();
                            return;
                        }
                    }

                    // No match took the data. mMatch, left on the buffer's last entry, is cleared.
                    matchBuff.close();
                    mMatch = null;
                    SetSucceedState();
                }
                else
                {
                	addError("End Match", result, false);
                }
            }
        });
	}
	
	/**
	 * Requests a rematch by ID and clears mMatch and isDoingTurn at once. The callback passes
	 * START_WITH_MATCHID, so if the new match has no data, ProcessTakeTurn starts the local turn.
	 */
	public static void Rematch(String MatchID)
	{
		Games.TurnBasedMultiplayer.rematch(getApiClient(), MatchID)
		.setResultCallback(new ResultCallback<InitiateMatchResult>() {
            @Override
            public void onResult(InitiateMatchResult result) {
            	
                if(!result.getStatus().isSuccess())
                {
                	addError("Rematch",result, false);
                }
                else
                {
                	processResult(result,"", START_MATCH_TYPE.START_WITH_MATCHID);
                }
            }
        });
		
		mMatch = null;
		isDoingTurn = false;
	}
	
    // Returns the ID of the participant that should take the next turn.
    // If it returns null, it means it should be an auto-match.
    public static String getNextParticipantId()
    {
        String playerId = Games.Players.getCurrentPlayerId(getApiClient());
        String myParticipantId = mMatch.getParticipantId(playerId);

        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int desiredIndex = -1;

        for (int i = 0; i < participantIds.size(); i++)
        {
            if (participantIds.get(i).equals(myParticipantId))
            {
                desiredIndex = i + 1;
            }
        }

        if (desiredIndex < participantIds.size())
        {
            return participantIds.get(desiredIndex);
        }

        if (mMatch.getAvailableAutoMatchSlots() <= 0)
        {
            // You've run out of automatch slots, so we start over.
            return participantIds.get(0);
        }
        else
        {
            // You have not yet fully automatched, so null will find a new
            // person to play against.
            return null;
        }
    }

    /**
     * Only clears isDoingTurn on a success code. The native manager state is not advanced here.
     */
    private static void processResult(CancelMatchResult result)
    {
        if (!checkStatusCode(null, result.getStatus().getStatusCode()))
        {
            return;
        }

        isDoingTurn = false;
    }
    
    /**
     * Stores the match in mMatch, then reports it to native code. The opponent is reported
     * separately only when the match already has data. For a non-empty inviteeID, the invitee
     * takes the opponent seat: Player2 when the local player is in seat 0, otherwise Player1. This
     * replaces whatever GetMatchInfo found, which is empty for a participant without a Player. The
     * resign index is always -1 and the invited flag always false.
     */
    private static void processResult(InitiateMatchResult result, final String inviteeID, final START_MATCH_TYPE mType)
    {
        TurnBasedMatch match = result.getMatch();

        // A failure code resets to STATE_NONE. Unlike addError, nothing is reported to native
        // code.
        if (!checkStatusCode(match, result.getStatus().getStatusCode()))
        {
        	SetNoneState();
            return;
        }

        UpdateMatch(match);

        MatchInfo matchInfo = new MatchInfo();
        PlayerInfo playerInfo = new PlayerInfo();
        
        final String localPlayerId = Games.Players.getCurrentPlayerId(getApiClient());
        final String myParticipantId = mMatch.getParticipantId(localPlayerId);
        
        boolean bInvited = false;
        if(match.getData() != null)
        {
            ArrayList<Participant> participants = mMatch.getParticipants();
            
            TurnBasedGame.GetPlayerInfo(participants.get( TurnBasedGame.GetCurrentLocalPlayerIndex() == 0 ? 1 : 0), playerInfo);
            if(playerInfo.mPlayerID.length() != 0)
            {
                TurnBasedGame.ProcessPlayerInfo(playerInfo.mPlayerName, playerInfo.mPlayerID, false);
            }
            
            matchInfo.mLocalPlayerIndex = TurnBasedGame.GetCurrentLocalPlayerIndex();
            TurnBasedGame.GetMatchInfo(myParticipantId, matchInfo);

            if(inviteeID.length() != 0)
            {
                if(matchInfo.mLocalPlayerIndex == 0)
                {
                    TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, matchInfo.mPlayer1ID, inviteeID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
                }
                else
                {
                    TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, inviteeID, matchInfo.mPlayer2ID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
                }
            }
            else
            {
                TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, matchInfo.mPlayer1ID, matchInfo.mPlayer2ID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
            }
            SetSucceedState();
        }
        else
        {
        	matchInfo.mLocalPlayerIndex = TurnBasedGame.GetCurrentLocalPlayerIndex();
			TurnBasedGame.GetMatchInfo(myParticipantId, matchInfo);
			
            if(inviteeID.length() != 0)
            {
                if(matchInfo.mLocalPlayerIndex == 0)
                {
                    TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, matchInfo.mPlayer1ID, inviteeID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
                }
                else
                {
                    TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, inviteeID, matchInfo.mPlayer2ID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
                }
            }
            else
            {
                TurnBasedGame.ProcessMatchInfo(matchInfo.mMatchID, matchInfo.mCurrentPlayerIndex, matchInfo.mLocalPlayerIndex, matchInfo.mPlayer1ID, matchInfo.mPlayer2ID, matchInfo.mMessage, -1, matchInfo.mTimestamp, matchInfo.mCanRematch, bInvited);
            }
			// The state is advanced before ProcessTakeTurn, so native code sees the create or
			// update as succeeded when the turn begins.
			SetSucceedState();
			if(mType == START_MATCH_TYPE.START_WITH_MATCHID)
			{
				ProcessTakeTurn();
			}
        }
    }

	public static native void ProcessPlayerInfo(String PlayerName, String PlayerID, boolean bLocalPlayer);
	/**
	 * Leaves playerInfo untouched when mMatch is null. The player ID is empty when the participant
	 * has no Player, which native callers treat as nothing to report.
	 */
	private static void GetPlayerInfo(Participant participant, PlayerInfo playerInfo)
	{
		if(mMatch != null)
		{
			playerInfo.mPlayerName = participant.getDisplayName();
			if(participant.getPlayer() != null)
			{
				playerInfo.mPlayerID = participant.getPlayer().getPlayerId();
			}
			else
			{
				playerInfo.mPlayerID = "";
			}
		}
	}

	public static native void ProcessMatchInfo(String Match_ID, int currentPlayerIndex, int localPlayerIndex, String Player1ID, String Player2ID, String TurnDesp, int HitSurrender, long startTime, boolean canRematch, boolean invited);
	/**
	 * Fills matchInfo from mMatch. The local participant's player ID goes into the local seat's
	 * slot, and the other seat's ID comes from participant 1 or 0. When the local player is in
	 * seat 0 and there is no second participant, Player2 keeps its reset value. The current player
	 * index is the local index on the local turn, otherwise -1. A canceled match can never be
	 * rematched. The local participant must have a Player.
	 */
	private static void GetMatchInfo(String MyParticipantId, MatchInfo matchInfo)
	{
		if(mMatch != null)
		{
			Participant participant = mMatch.getParticipant(MyParticipantId);

			matchInfo.mMatchID = mMatch.getMatchId();
			matchInfo.mTimestamp = mMatch.getCreationTimestamp();

			if(GetCurrentLocalPlayerIndex() == 0)
			{

				matchInfo.mPlayer1ID = participant.getPlayer().getPlayerId();
				ArrayList<String> participantIds = mMatch.getParticipantIds();

				if(participantIds.size() > 1)
				{
					participant = mMatch.getParticipant(participantIds.get(1));
					if(participant.getPlayer() != null)
					{
						matchInfo.mPlayer2ID = participant.getPlayer().getPlayerId();
					}
					else
					{
						matchInfo.mPlayer2ID = "";
					}
				}
			}
			else
			{
				matchInfo.mPlayer2ID = participant.getPlayer().getPlayerId();

				ArrayList<String> participantIds = mMatch.getParticipantIds();
				participant = mMatch.getParticipant(participantIds.get(0));

				if(participant.getPlayer() != null)
				{
					matchInfo.mPlayer1ID = participant.getPlayer().getPlayerId();
				}
				else
				{
					matchInfo.mPlayer1ID = "";
				}
			}

			if(mMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN)
			{
				matchInfo.mCurrentPlayerIndex = GetCurrentLocalPlayerIndex();
			}
			else
			{
				matchInfo.mCurrentPlayerIndex = -1;
			}
			matchInfo.mMessage = "";
			
			if(mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_CANCELED)
			{
				matchInfo.mCanRematch = false;
			}
			else
			{
				matchInfo.mCanRematch = mMatch.canRematch();
			}
		}
	}

	/**
	 * Packs a bitmap into row-major bytes, four per pixel, lowest byte of each ARGB int first.
	 * Example: pixel 0xFF102030 becomes 0x30, 0x20, 0x10, 0xFF, which is blue, green, red, alpha.
	 * A 2×3 bitmap gives 24 bytes. A null bitmap gives null.
	 */
	private static byte[] Bitmap2Bytes(Bitmap bm)
	{
		byte[] bitmap;
		
		if(bm == null)
		{
			bitmap = null;
		}
		else
		{
			int[] pixels = new int[bm.getHeight() * bm.getWidth()];
			bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
			
			bitmap = new byte[bm.getHeight() * bm.getWidth() * 4];
			for(int i= 0; i<pixels.length; ++i)
			{
				bitmap[i * 4 + 0] = (byte)(pixels[i] & 0x000000FF);
				bitmap[i * 4 + 1] = (byte)( (pixels[i] >> 8) & 0x000000FF);
				bitmap[i * 4 + 2] = (byte)( (pixels[i] >> 16) & 0x000000FF);
				bitmap[i * 4 + 3] = (byte)( (pixels[i] >> 24) & 0x000000FF);
			}
		}
		
		return bitmap;
	}
	
    /**
     * Sets isDoingTurn from the returned match but leaves the native manager state unchanged.
     */
    private static void processResult(LeaveMatchResult result)
    {
        TurnBasedMatch match = result.getMatch();

        if (!checkStatusCode(match, result.getStatus().getStatusCode()))
        {
            return;
        }

        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
    }

    /**
     * On the local turn, reports the local index as current and stores the match. Otherwise it
     * reports the other seat: local index 1 gives 0, and index 0 gives 1. The state then advances
     * to succeed.
     */
    public static void processResult(UpdateMatchResult result)
    {
        TurnBasedMatch match = result.getMatch();

        if (!checkStatusCode(match, result.getStatus().getStatusCode()))
        {
        	SetNoneState();
            return;
        }

        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        if(isDoingTurn)
        {
            // It's our turn now.
        	ProcessCurrentPlayerIndex(match.getMatchId(), GetCurrentLocalPlayerIndex());
        	UpdateMatch(match);
        }
        else
        {
        	ProcessCurrentPlayerIndex(match.getMatchId(), GetCurrentLocalPlayerIndex() == 1 ? 0 : 1);
        }
        
        SetSucceedState();
    }

    /**
     * Stores the loaded match only when it is the local turn, so mMatch stays null otherwise. The
     * state advances in both cases.
     */
    public static void processResult(LoadMatchResult result)
    {
        TurnBasedMatch match = result.getMatch();

        if (!checkStatusCode(match, result.getStatus().getStatusCode()))
        {
        	SetNoneState();
            return;
        }

        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        if(isDoingTurn)
        {
            // It's our turn now.
        	UpdateMatch(match);
        }

        SetSucceedState();
    }

	/**
	 * A completed match is first finished from the local side, and refresh is requested only after
	 * that succeeds. Active and canceled matches request a refresh at once; any other status is
	 * ignored.
	 */
	@Override
	public void onTurnBasedMatchReceived(TurnBasedMatch match) 
	{
        if(match.getStatus() == TurnBasedMatch.MATCH_STATUS_COMPLETE)
        {
            Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId())
            .setResultCallback(new ResultCallback<UpdateMatchResult>() 
            {
                @Override
                public void onResult(UpdateMatchResult result) 
                {
                    if (!result.getStatus().isSuccess())
                    {
                        addError("Finish match", result, false);
                    }
                    else
                    {
                    	notifyToRefreshWhenChangeStatus();
                    }
                }
            });
        }
        else if(match.getStatus() == TurnBasedMatch.MATCH_STATUS_ACTIVE)
        {
            notifyToRefreshWhenChangeStatus();
        }
	    else if(match.getStatus() == TurnBasedMatch.MATCH_STATUS_CANCELED)
        {
            notifyToRefreshWhenChangeStatus();
        }
	}

	@Override
	public void onTurnBasedMatchRemoved(String cause) 
	{
	}

	/**
	 * Accepts the invitation immediately and asks native code to refresh once it succeeds. The
	 * toast appears at once, before the accept result arrives.
	 */
	@Override
	public void onInvitationReceived(Invitation invitation) 
	{
        Games.TurnBasedMultiplayer.acceptInvitation(getApiClient(), invitation.getInvitationId())
	        .setResultCallback(new ResultCallback<InitiateMatchResult>() 
	            {
		            @Override
		            public void onResult(InitiateMatchResult result) 
		            {
		                if(!result.getStatus().isSuccess())
		                {
		                	addError("Accept invitation", result, false);
		                }
		                else
		                {
		                	notifyToRefreshWhenChangeStatus();
		                }
		            }
	            });

        Toast.makeText(MainActivity.GetInstance().getApplicationContext(), "An invitation has arrived from " + invitation.getInviter().getDisplayName(), TOAST_DELAY).show();
	}

	@Override
	public void onInvitationRemoved(String cause) 
	{
	}
	
    // Returns false if the status code reports an error.
    private static boolean checkStatusCode(TurnBasedMatch match, int statusCode)
    {
        switch (statusCode)
        {
            case 0:
            case 5:
            {
                return true;
            }
            case 1:
            case 2:
            case 6:
            case 6001:
            case 6501:
            case 6505:
            case 6507:
            {
                return false;
            }
            default:
            	Log.d(TAG, "Did not have warning or string to deal with: " + statusCode);
            	return false;
        }
    }

    //all operations that related to activity Result ...
    
    public static void ShowCreateMatchMenu()
    {
        // launch the intent to select players
        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1, true);
        // Asks for exactly one opponent (minimum and maximum both 1), with auto-match allowed.
        // onActivityResult handles the reply under RC_SELECT_PLAYERS.
        MainActivity.GetInstance().startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    public static void ShowMatchListMenu()
    {
        // launch the intent to show the inbox
        Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(getApiClient());
        // Started from GameCenterBase's activity rather than MainActivity. The reply is handled
        // under RC_LOOK_AT_MATCHES.
        GameCenterBase.getActivity().startActivityForResult(intent, RC_LOOK_AT_MATCHES);
    }

    /**
     * Used on every failure or cancel path: resets the native manager state and hides the progress
     * bar.
     */
    public static void SetNoneState()
    {
    	nativeSetTurnBasedManagerState(STATE_NONE);
        MainActivity.GetInstance().hideProgressBar();
    }

    /**
     * Advances only the five in-progress states. Any other state, including STATE_NONE after an
     * earlier error, is left unchanged, so a late success cannot revive a reset request. Loading
     * match info also marks the turn-based data as loaded.
     */
    public static void SetSucceedState()
    {
    	final int iState = nativeGetTurnBasedManagerState();
    	if (iState == STATE_CREATING)
        {
    		nativeSetTurnBasedManagerState(STATE_CREATE_SUCCEED);
        }
        else if (iState == STATE_UPDATING)
        {
        	nativeSetTurnBasedManagerState(STATE_UPDATE_SUCCEED);
        }
        else if (iState == STATE_UPDATING_AFTER_CREATE)
        {
        	nativeSetTurnBasedManagerState(STATE_UPDATE_SUCCEED_AFTER_CREATE);
        }
        else if (iState == STATE_LOADING)
        {
        	nativeSetTurnBasedManagerState(STATE_LOAD_SUCCEED);
        }
        else if (iState == STATE_LOAD_MATCHINFO)
        {
			nativeSetTurnBasedManagerState(STATE_LOAD_MATCHINFO_SUCCEED);
			nativeSetTurnBasedDataState(States_TBData.STATES_LOAD_TURNBASEDDATA_SUCCEED.ordinal());
        }           
    }
    
    /**
     * Picker replies reset the new-game click first, whatever the outcome. A cancel resets the
     * state, and each confirmed reply sends a request through the same callbacks as the other
     * start paths.
     */
    public static void onActivityResult(int requestCode, int responseCode, final Intent intent) 
    {
        if (requestCode == RC_SELECT_PLAYERS)
        {
        	notifyToResetClickNewGame();
        	
            if (responseCode != Activity.RESULT_OK)
            {
                // user canceled
            	SetNoneState();
                return;
            }

            // get the invitee list
            final ArrayList<String> invitees = intent.getStringArrayListExtra("players");

            Bundle autoMatchCriteria = null;

            // get auto-match criteria
            int minAutoMatchPlayers = intent.getIntExtra("min_automatch_players", 0);
            int maxAutoMatchPlayers = intent.getIntExtra("max_automatch_players", 0);

            // Auto-match criteria are built only when the picker asked for at least one auto-match
            // player; otherwise the match invites only the picked players.
            if (minAutoMatchPlayers > 0)
            {
            	autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            }

            // build the match config
            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder().addInvitedPlayers(invitees).setAutoMatchCriteria(autoMatchCriteria).build();
            
            // Clears any previous match and shows the progress bar while the create request runs.
            ResetCurrentMatch();
			MainActivity.GetInstance().showProgressBar();
            Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).setResultCallback(
                    new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                        @Override
                        public void onResult(final TurnBasedMultiplayer.InitiateMatchResult createResult) {
                            if(!createResult.getStatus().isSuccess())
                            {
                            	addError("Create match", createResult, false);
                            }
                            else 
                            {
                            	// With an invitee, the invitee's profile is loaded first. Their
                            	// name and ID are reported and the ID is passed on, so the
                            	// opponent seat is filled even if the new match does not name that
                            	// player yet.
                            	if(invitees.size() > 0)
                            	{
                            		Games.Players.loadPlayer(getApiClient(), invitees.get(0)).setResultCallback(new ResultCallback<Players.LoadPlayersResult>()
                            				{

												@Override
												public void onResult(LoadPlayersResult result) 
												{
													if(!result.getStatus().isSuccess())
													{
														addError("Load player", result, false);
													}
													else
													{
														if(result.getPlayers() != null)
														{
															Player mPlayer = result.getPlayers().get(0);
															PlayerInfo mPl = new PlayerInfo();
	                        								mPl.mPlayerName = mPlayer.getDisplayName();
	                        								mPl.mPlayerID = mPlayer.getPlayerId();
	                        								ProcessPlayerInfo(mPl.mPlayerName, mPl.mPlayerID, false);
	                        								processResult(createResult, mPlayer.getPlayerId(), START_MATCH_TYPE.START_WITH_NONE);
	                        								// Closed only after the player's name and ID have
	                        								// been copied out.
	                        								result.getPlayers().close();
														}
														else
														{
                            								processResult(createResult,"",START_MATCH_TYPE.START_WITH_NONE);
														}
													}
												}
                            				});
                            	}
                            	else
                            	{
                            		processResult(createResult,"",START_MATCH_TYPE.START_WITH_NONE);
                            	}
                            }
                        }
                    });
        }
        else if (requestCode == RC_LOOK_AT_MATCHES)
        {
            if (responseCode != Activity.RESULT_OK)
            {
                // user canceled
            	SetNoneState();
                return;
            }

            // From the inbox, a match is opened only on the local turn. STATE_LOAD_SUCCEED is set
            // directly rather than through SetSucceedState, and no processResult runs. A match on
            // another player's turn leaves the state unchanged.
            TurnBasedMatch match = intent.getParcelableExtra("turn_based_match");
            if(match != null)
            {
	            isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
	            if(isDoingTurn)
	            {
                    // open match info
                    UpdateMatch(match);
                    nativeSetTurnBasedManagerState(STATE_LOAD_SUCCEED);
	            }
            }
            else
            {
            	SetNoneState();
            }
        }
    }
    
    /**
     * Loads the player, then their icon image, and always answers through ProcessPlayerIcon. When
     * the player has no icon or the image fails to load, it answers with null bytes and zero size.
     * Note that height comes before width in the arguments.
     */
    public static void DownloadPlayerIcon(final String playerID)
    {
        Games.Players.loadPlayer(getApiClient(), playerID)
        .setResultCallback(new ResultCallback<Players.LoadPlayersResult>()
        		{

					@Override
					public void onResult(LoadPlayersResult result) 
					{
						if(!result.getStatus().isSuccess())
						{
							addError("Download player icon", result, false);
						}
						else
						{
		                    if(result.getPlayers().get(0).getIconImageUri() == null)
		                    {
		                    	ProcessPlayerIcon(playerID, null, 0, 0);
		                    }
		                    else
		                    {
                                getImageManagerInstance().loadImage(new ImageManager.OnImageLoadedListener()
		                    		{
										@Override
										public void onImageLoaded(Uri uri, Drawable icon, boolean isRequestedDrawable) 
										{
											if(icon != null)
											{
		                                        Bitmap bm = ((BitmapDrawable) icon).getBitmap();
		                                        ProcessPlayerIcon(playerID, Bitmap2Bytes(bm), bm.getHeight(), bm.getWidth());
											}
											else
											{
		                                        ProcessPlayerIcon(playerID, null, 0, 0);
											}
										}
		                    		}, result.getPlayers().get(0).getIconImageUri());
		                    }
		                    // The players buffer is closed right after the image load starts; the
		                    // icon URI has already been read as an argument by then.
		                    result.getPlayers().close();
						}
					}
        		});
    }
    
    private static ImageManager sImageManager = null;

    /**
     * Created once from the application context and reused for every icon download.
     */
    private static ImageManager getImageManagerInstance()
    {
        if (sImageManager == null)
        {
            sImageManager = ImageManager.create( MainActivity.GetInstance().getApplicationContext());
        }
        
        return sImageManager;
    }

    /**
     * Empty string when there is no current match, for example right after StartMatchWithMatchID
     * or Rematch.
     */
    public static String GetCurrentMatchID()
    {
    	String MatchId = "";
    	if(mMatch != null)
    	{
    		MatchId = mMatch.getMatchId();
    	}
        return MatchId;
    }
    
    /**
     * JNI methods whose bodies are supplied by native code; they carry the manager state, refresh
     * requests and match, player and icon data to the native side.
     */
    public static native void nativeSetTurnBasedManagerState(int state);
    public static native int nativeGetTurnBasedManagerState();

    public static native void nativeSetTurnBasedDataState(int state);

    public static native void notifyToRefreshWhenChangeStatus();
    public static native void notifyToResetClickNewGame();

    public static native void ProcessCurrentPlayerIndex(String MatchID, int currentPlayerIndex);
    public static native void ProcessPlayerIcon(String PlayerID, byte[] icon, int height, int width);
    public static native void ProcessTakeTurn();
	
    /**
     * Passed to native code by ordinal, so STATES_LOAD_TURNBASEDDATA_SUCCEED is sent as 2 and the
     * order must not change.
     */
    public enum States_TBData
    {
    	STATES_NONE,
    	STATES_LOAD_TURNBASEDDATA,
    	STATES_LOAD_TURNBASEDDATA_SUCCEED
    }

	/**
	 * Ordinals serve as byte positions in the match data; IsLocalParticipantFinshed reads STATUS2
	 * at offset 5, so reordering would shift the layout.
	 */
	public enum TURNBASED_DATA
	{
		SCORE1, SCORE2, TEAMID1, TEAMID2, STATUS1, STATUS2
	}
}
