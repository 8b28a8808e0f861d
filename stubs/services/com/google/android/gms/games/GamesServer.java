/*
 * Stand-in for the Google Play games service, which is not served here: the in-memory server that
 * answers the Games API for the client's signed-in player. GamesService sets it up.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Requests change the state at once; answers reach their callbacks later, on the main thread.
 */
final class GamesServer implements Players, Leaderboards, Achievements, TurnBasedMultiplayer, Invitations {
    static final GamesServer API = new GamesServer();

    static final int OK = 0;
    static final int FAILED = GamesService.STATUS_FAILED;

    // Participant statuses.
    static final int NOT_INVITED_YET = 0;
    static final int INVITED = 1;
    static final int JOINED = 2;
    static final int LEFT = 4;
    static final int FINISHED = 5;

    /** A seat in a match; playerId is null for an auto-match seat no player has taken. */
    static final class Seat {
        final String id;
        String playerId;
        int status;

        Seat(String id, String playerId, int status) {
            this.id = id;
            this.playerId = playerId;
            this.status = status;
        }
    }

    static final class Game {
        final String id;
        final long created = System.currentTimeMillis();
        final List<Seat> seats = new ArrayList<Seat>();
        final Set<String> dismissedBy = new HashSet<String>();
        int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        /** The seat whose turn it is, or null when the match is over. */
        String pending;
        byte[] data;
        int slots;
        boolean rematched;

        Game(String id) {
            this.id = id;
        }

        Seat add(String playerId, int status) {
            Seat seat = new Seat("p_" + (seats.size() + 1), playerId, status);
            seats.add(seat);
            return seat;
        }

        Seat find(String seatId) {
            for (Seat seat : seats) {
                if (seat.id.equals(seatId)) {
                    return seat;
                }
            }
            return null;
        }

        /** The auto-match seat whose turn it is, while no player has taken it; else null. */
        Seat waitingSeat() {
            Seat seat = find(pending);
            return seat != null && seat.playerId == null ? seat : null;
        }

        Seat seatOf(String playerId) {
            for (Seat seat : seats) {
                if (playerId != null && playerId.equals(seat.playerId)) {
                    return seat;
                }
            }
            return null;
        }

        /** Gives the turn to a seat, or with null to a new auto-match seat while any is left. */
        boolean pass(String seatId) {
            if (seatId == null) {
                if (slots <= 0) {
                    return false;
                }
                slots--;
                seatId = add(null, NOT_INVITED_YET).id;
            } else if (find(seatId) == null) {
                return false;
            }
            pending = seatId;
            return true;
        }

        boolean canRematch() {
            return status == TurnBasedMatch.MATCH_STATUS_COMPLETE && !rematched;
        }
    }

    static final class Progress {
        final int total;
        final Map<String, Integer> steps = new HashMap<String, Integer>();
        final Set<String> unlocked = new HashSet<String>();

        Progress(int total) {
            this.total = total;
        }

        int steps(String playerId) {
            Integer n = steps.get(playerId);
            return n == null ? 0 : n;
        }

        /** Incremental only: the steps are clamped to the total, and unlock on reaching it. */
        void setSteps(String playerId, int n) {
            if (total > 0) {
                steps.put(playerId, Math.min(n, total));
                if (n >= total) {
                    unlocked.add(playerId);
                }
            }
        }
    }

    static final Map<String, Player> players = new HashMap<String, Player>();
    static final Map<String, Progress> achievements = new LinkedHashMap<String, Progress>();
    static final Map<String, Map<String, Long>> leaderboards = new LinkedHashMap<String, Map<String, Long>>();
    static final Map<String, Game> matches = new LinkedHashMap<String, Game>();
    static String account;
    static int matchCount;
    static GoogleApiClient matchClient;
    static OnTurnBasedMatchUpdateReceivedListener matchListener;
    static GoogleApiClient invitationClient;
    static OnInvitationReceivedListener invitationListener;

    static void reset() {
        players.clear();
        achievements.clear();
        leaderboards.clear();
        matches.clear();
        account = null;
        matchCount = 0;
        matchClient = null;
        matchListener = null;
        invitationClient = null;
        invitationListener = null;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static <R extends Result> PendingResult<R> later(final R result) {
        return callback -> post(() -> callback.onResult(result));
    }

    // Players

    @Override
    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.getPlayerId();
    }

    @Override
    public Player getCurrentPlayer(GoogleApiClient client) {
        return players.get(client.getPlayerId());
    }

    @Override
    public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId) {
        Player player = players.get(playerId);
        Res res = new Res(player == null ? FAILED : OK);
        res.players = new PlayerList(player == null ? new ArrayList<Player>() : Collections.singletonList(player));
        return later(res);
    }

    // Leaderboards

    @Override
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(GamesService.ACTION_LEADERBOARDS);
    }

    @Override
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        submitScore(client.getPlayerId(), leaderboardId, score);
    }

    static void submitScore(String playerId, String leaderboardId, long score) {
        Map<String, Long> board = leaderboards.get(leaderboardId);
        // Only a higher score replaces the stored one, and a board id that was never set up drops
        // the score. Play Games, by contrast, can configure a board so that lower scores rank
        // better.
        if (board != null && (board.get(playerId) == null || score > board.get(playerId))) {
            board.put(playerId, score);
        }
    }

    /**
     * The forceReload flag is ignored, and the list always comes from memory. In Play Games, the
     * flag chooses between the cached data and a fresh load from the server.
     */
    @Override
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, boolean forceReload) {
        List<Leaderboard> list = new ArrayList<Leaderboard>();
        for (final String id : leaderboards.keySet()) {
            list.add(() -> id);
        }
        Res res = new Res(OK);
        res.leaderboards = new LeaderboardList(list);
        return later(res);
    }

    /**
     * The span and leaderboardCollection arguments are ignored, so the answer is always the
     * player's best score ever. Play Games answers for the asked time span (daily, weekly or
     * all-time) and for the public or social collection.
     */
    @Override
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Map<String, Long> board = leaderboards.get(leaderboardId);
        Res res = new Res(board == null ? FAILED : OK);
        final Long best = board == null ? null : board.get(client.getPlayerId());
        if (best != null) {
            res.score = () -> best;
        }
        return later(res);
    }

    // Achievements

    @Override
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(GamesService.ACTION_ACHIEVEMENTS);
    }

    @Override
    public void unlock(GoogleApiClient client, String id) {
        Progress progress = achievements.get(id);
        if (progress != null) {
            progress.unlocked.add(client.getPlayerId());
        }
    }

    @Override
    public void increment(GoogleApiClient client, String id, int numSteps) {
        Progress progress = achievements.get(id);
        if (progress != null) {
            progress.setSteps(client.getPlayerId(), progress.steps(client.getPlayerId()) + numSteps);
        }
    }

    @Override
    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        Progress progress = achievements.get(id);
        if (progress != null && numSteps > progress.steps(client.getPlayerId())) {
            progress.setSteps(client.getPlayerId(), numSteps);
        }
    }

    @Override
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> list = new ArrayList<Achievement>();
        for (String id : achievements.keySet()) {
            list.add(achievement(client.getPlayerId(), id));
        }
        Res res = new Res(OK);
        res.achievements = new AchievementList(list);
        return later(res);
    }

    /** The player's progress on a known achievement, as a snapshot. */
    static Achievement achievement(String playerId, final String id) {
        Progress progress = achievements.get(id);
        final int type = progress.total > 0 ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD;
        final int state = progress.unlocked.contains(playerId) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED;
        final int steps = progress.steps(playerId);
        final int total = Math.max(progress.total, 0);
        return new Achievement() {
            public String getAchievementId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getState() {
                return state;
            }

            public int getCurrentSteps() {
                return steps;
            }

            public int getTotalSteps() {
                return total;
            }
        };
    }

    // Turn-based matches

    @Override
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return new Intent(GamesService.ACTION_SELECT_OPPONENTS).putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers).putExtra("allow_automatch", allowAutomatch);
    }

    @Override
    public Intent getInboxIntent(GoogleApiClient client) {
        return new Intent(GamesService.ACTION_INBOX);
    }

    @Override
    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        Bundle criteria = config.getAutoMatchCriteria();
        Game game = criteria != null && config.getInvitedPlayerIds().isEmpty() ? join(client.getPlayerId()) : null;
        if (game == null) {
            game = create(client.getPlayerId(), config.getInvitedPlayerIds(),
                    criteria == null ? 0 : criteria.getInt("max_automatch_players"));
        }
        return later(answer(game == null ? FAILED : OK, game == null ? null : game.id, client));
    }

    /**
     * The creator sits first and has the turn; invitations go out with the first turn. Null when an
     * invited player is unknown.
     */
    static Game create(String creatorId, List<String> invitedIds, int slots) {
        for (String id : invitedIds) {
            if (!players.containsKey(id)) {
                return null;
            }
        }
        Game game = new Game("match_" + ++matchCount);
        game.pending = game.add(creatorId, JOINED).id;
        for (String id : invitedIds) {
            game.add(id, NOT_INVITED_YET);
        }
        game.slots = slots;
        matches.put(game.id, game);
        return game;
    }

    /**
     * Seats the player at the auto-match seat whose turn it is in the first active match the player
     * is not in. Null when there is none.
     */
    static Game join(String playerId) {
        for (Game game : matches.values()) {
            Seat seat = game.waitingSeat();
            if (game.status == TurnBasedMatch.MATCH_STATUS_ACTIVE && game.seatOf(playerId) == null && seat != null) {
                seat.playerId = playerId;
                seat.status = JOINED;
                return game;
            }
        }
        return null;
    }

    @Override
    public PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient client, String invitationId) {
        Game game = matches.get(invitationId);
        Seat me = game == null ? null : game.seatOf(client.getPlayerId());
        boolean ok = me != null && me.status == INVITED && game.status == TurnBasedMatch.MATCH_STATUS_ACTIVE;
        if (ok) {
            me.status = JOINED;
        }
        return later(answer(ok ? OK : FAILED, invitationId, client));
    }

    @Override
    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
            String pendingParticipantId) {
        return later(answer(takeTurn(client.getPlayerId(), matchId, matchData, pendingParticipantId), matchId, client));
    }

    /**
     * A player without a seat takes the auto-match seat whose turn it is; an invited player joins
     * by taking a turn.
     */
    static int takeTurn(String playerId, String matchId, byte[] data, String nextSeatId) {
        Game game = matches.get(matchId);
        if (game == null || game.status != TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            return FAILED;
        }
        Seat me = game.seatOf(playerId);
        if (me == null) {
            me = game.waitingSeat();
        }
        // Nothing here checks that the pending seat is the caller's, so any seated player can
        // move. Play Games lets only the player whose turn it is take a turn.
        if (me == null || !game.pass(nextSeatId)) {
            return FAILED;
        }
        me.playerId = playerId;
        if (me.status == INVITED || me.status == NOT_INVITED_YET) {
            me.status = JOINED;
        }
        game.data = data;
        for (Seat seat : game.seats) {
            if (seat.playerId != null && seat.status == NOT_INVITED_YET) {
                seat.status = INVITED;
                notifyInvitation(game, seat);
            }
        }
        return OK;
    }

    /**
     * The results list is ignored, so no placing or win/loss is kept for any participant. Play
     * Games records each participant's result given here.
     */
    @Override
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData,
            List<ParticipantResult> results) {
        return later(answer(finish(client.getPlayerId(), matchId, matchData), matchId, client));
    }

    @Override
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        return finishMatch(client, matchId, null, null);
    }

    /** Completes an active match, or confirms a completed one; null data keeps the match's data. */
    static int finish(String playerId, String matchId, byte[] data) {
        Game game = matches.get(matchId);
        Seat me = game == null ? null : game.seatOf(playerId);
        if (me == null || game.status == TurnBasedMatch.MATCH_STATUS_CANCELED) {
            return FAILED;
        }
        if (data != null) {
            game.data = data;
        }
        game.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        game.pending = null;
        me.status = FINISHED;
        return OK;
    }

    @Override
    public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId,
            String pendingParticipantId) {
        Game game = matches.get(matchId);
        Seat me = game == null ? null : game.seatOf(client.getPlayerId());
        // As in takeTurn, leaving during a turn does not check that the turn is the caller's. Play
        // Games allows this call only on the player's own turn.
        boolean ok = me != null && game.status == TurnBasedMatch.MATCH_STATUS_ACTIVE && game.pass(pendingParticipantId);
        if (ok) {
            me.status = LEFT;
        }
        return later(answer(ok ? OK : FAILED, matchId, client));
    }

    @Override
    public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        return later(answer(cancel(client.getPlayerId(), matchId), matchId, client));
    }

    static int cancel(String playerId, String matchId) {
        Game game = matches.get(matchId);
        if (game == null || game.seatOf(playerId) == null || game.status != TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            return FAILED;
        }
        game.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        game.pending = null;
        return OK;
    }

    @Override
    public void dismissMatch(GoogleApiClient client, String matchId) {
        if (matches.containsKey(matchId)) {
            matches.get(matchId).dismissedBy.add(client.getPlayerId());
        }
    }

    @Override
    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        Game old = matches.get(matchId);
        if (old == null || !old.canRematch()) {
            return later(answer(old == null ? FAILED : GamesService.STATUS_NO_REMATCH, matchId, client));
        }
        List<String> others = new ArrayList<String>();
        int slots = old.slots;
        for (Seat seat : old.seats) {
            if (seat.playerId == null) {
                slots++;
            } else if (!seat.playerId.equals(client.getPlayerId())) {
                others.add(seat.playerId);
            }
        }
        Game game = create(client.getPlayerId(), others, slots);
        if (game != null) {
            old.rematched = true;
        }
        return later(answer(game == null ? FAILED : OK, game == null ? null : game.id, client));
    }

    @Override
    public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId) {
        return later(answer(matches.containsKey(matchId) ? OK : FAILED, matchId, client));
    }

    @Override
    public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int[] matchTurnStatuses) {
        String viewer = client.getPlayerId();
        List<List<TurnBasedMatch>> byTurn = new ArrayList<List<TurnBasedMatch>>();
        for (int i = 0; i < 4; i++) {
            byTurn.add(new ArrayList<TurnBasedMatch>());
        }
        List<Invitation> invitations = new ArrayList<Invitation>();
        for (Game game : matches.values()) {
            Seat me = game.seatOf(viewer);
            if (me == null || me.status == NOT_INVITED_YET || game.dismissedBy.contains(viewer)) {
                continue;
            }
            int turn = turnStatus(game, me);
            for (int wanted : matchTurnStatuses) {
                if (wanted == turn && turn == TurnBasedMatch.MATCH_TURN_STATUS_INVITED) {
                    invitations.add(invitation(game));
                } else if (wanted == turn) {
                    byTurn.get(turn).add(snapshot(game, viewer));
                }
            }
        }
        Res res = new Res(OK);
        res.matches = new MatchLists(byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN),
                byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN),
                byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE), invitations);
        return later(res);
    }

    /** An answer with the match (when it exists) as the client's player sees it. */
    static Res answer(int code, String matchId, GoogleApiClient client) {
        Res res = new Res(code);
        Game game = matchId == null ? null : matches.get(matchId);
        if (game != null) {
            res.match = snapshot(game, client.getPlayerId());
        }
        return res;
    }

    /**
     * From a player's point of view. A completed match stays the player's turn until the player
     * confirms it with finishMatch.
     */
    static int turnStatus(Game game, Seat me) {
        if (game.status == TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            if (me != null && me.status == INVITED) {
                return TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
            }
            if (me != null && me.status == LEFT) {
                return TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
            }
            return me != null && me.id.equals(game.pending) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
                    : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        }
        return game.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && me != null && me.status == JOINED
                ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN : TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
    }

    static TurnBasedMatch snapshot(Game game, String viewer) {
        Match match = new Match();
        match.id = game.id;
        match.status = game.status;
        match.turnStatus = turnStatus(game, game.seatOf(viewer));
        match.data = game.data == null ? null : game.data.clone();
        match.created = game.created;
        match.slots = game.slots;
        match.canRematch = game.canRematch();
        for (Seat seat : game.seats) {
            match.parts.add(new Part(seat.id, seat.status, players.get(seat.playerId)));
        }
        return match;
    }

    static Invitation invitation(Game game) {
        final String id = game.id;
        Seat creator = game.seats.get(0);
        final Participant inviter = new Part(creator.id, creator.status, players.get(creator.playerId));
        return new Invitation() {
            public String getInvitationId() {
                return id;
            }

            public Participant getInviter() {
                return inviter;
            }
        };
    }

    @Override
    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        matchClient = client;
        matchListener = listener;
    }

    @Override
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        invitationClient = client;
        invitationListener = listener;
    }

    /** Tells the signed-in player's listener, later, that another player acted on the match. */
    static void notifyMatch(String matchId) {
        final OnTurnBasedMatchUpdateReceivedListener listener = matchListener;
        Game game = matches.get(matchId);
        Seat me = listener != null && matchClient.isConnected() ? game.seatOf(matchClient.getPlayerId()) : null;
        if (me != null && me.status != INVITED && me.status != NOT_INVITED_YET) {
            final TurnBasedMatch match = snapshot(game, matchClient.getPlayerId());
            post(() -> listener.onTurnBasedMatchReceived(match));
        }
    }

    /** Tells the signed-in player's listener, later, when the invited seat is that player's. */
    static void notifyInvitation(Game game, Seat invited) {
        final OnInvitationReceivedListener listener = invitationListener;
        if (listener != null && invitationClient.isConnected()
                && invited.playerId.equals(invitationClient.getPlayerId())) {
            final Invitation invitation = invitation(game);
            post(() -> listener.onInvitationReceived(invitation));
        }
    }

    static Player player(final String id, final String name, final Uri icon) {
        return new Player() {
            public String getPlayerId() {
                return id;
            }

            public String getDisplayName() {
                return name;
            }

            public Uri getIconImageUri() {
                return icon;
            }
        };
    }

    /** Every answer; each request fills the part its result type reads. */
    static final class Res implements LoadPlayersResult, LeaderboardMetadataResult, LoadPlayerScoreResult,
            LoadAchievementsResult, InitiateMatchResult, UpdateMatchResult, LoadMatchResult, LeaveMatchResult,
            CancelMatchResult, LoadMatchesResult {
        final Status status;
        PlayerBuffer players;
        LeaderboardBuffer leaderboards;
        LeaderboardScore score;
        AchievementBuffer achievements;
        TurnBasedMatch match;
        LoadMatchesResponse matches;

        Res(int code) {
            status = new Status(code);
        }

        public Status getStatus() {
            return status;
        }

        public PlayerBuffer getPlayers() {
            return players;
        }

        public LeaderboardBuffer getLeaderboards() {
            return leaderboards;
        }

        public LeaderboardScore getScore() {
            return score;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        public TurnBasedMatch getMatch() {
            return match;
        }

        public LoadMatchesResponse getMatches() {
            return matches;
        }
    }

    static class Buffer<T> implements DataBuffer<T> {
        private List<T> mItems;

        Buffer(List<T> items) {
            mItems = items;
        }

        public int getCount() {
            return mItems.size();
        }

        public T get(int index) {
            return mItems.get(index);
        }

        public void close() {
            mItems = Collections.emptyList();
        }
    }

    static final class PlayerList extends Buffer<Player> implements PlayerBuffer {
        PlayerList(List<Player> items) {
            super(items);
        }
    }

    static final class LeaderboardList extends Buffer<Leaderboard> implements LeaderboardBuffer {
        LeaderboardList(List<Leaderboard> items) {
            super(items);
        }
    }

    static final class AchievementList extends Buffer<Achievement> implements AchievementBuffer {
        AchievementList(List<Achievement> items) {
            super(items);
        }
    }

    static final class MatchList extends Buffer<TurnBasedMatch> implements TurnBasedMatchBuffer {
        MatchList(List<TurnBasedMatch> items) {
            super(items);
        }
    }

    static final class InvitationList extends Buffer<Invitation> implements InvitationBuffer {
        InvitationList(List<Invitation> items) {
            super(items);
        }
    }

    static final class MatchLists implements LoadMatchesResponse {
        final TurnBasedMatchBuffer myTurn;
        final TurnBasedMatchBuffer theirTurn;
        final TurnBasedMatchBuffer completed;
        final InvitationBuffer invitations;

        MatchLists(List<TurnBasedMatch> myTurn, List<TurnBasedMatch> theirTurn, List<TurnBasedMatch> completed,
                List<Invitation> invitations) {
            this.myTurn = new MatchList(myTurn);
            this.theirTurn = new MatchList(theirTurn);
            this.completed = new MatchList(completed);
            this.invitations = new InvitationList(invitations);
        }

        public TurnBasedMatchBuffer getMyTurnMatches() {
            return myTurn;
        }

        public TurnBasedMatchBuffer getTheirTurnMatches() {
            return theirTurn;
        }

        public TurnBasedMatchBuffer getCompletedMatches() {
            return completed;
        }

        public InvitationBuffer getInvitations() {
            return invitations;
        }
    }

    static final class Part implements Participant {
        final String id;
        final int status;
        final Player player;

        Part(String id, int status, Player player) {
            this.id = id;
            this.status = status;
            this.player = player;
        }

        public String getDisplayName() {
            return player == null ? "Auto-match player" : player.getDisplayName();
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** A match snapshot; public so that Parcel can reach CREATOR. */
    public static final class Match implements TurnBasedMatch {
        String id;
        int status;
        int turnStatus;
        byte[] data;
        long created;
        int slots;
        boolean canRematch;
        final ArrayList<Part> parts = new ArrayList<Part>();

        public String getMatchId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTurnStatus() {
            return turnStatus;
        }

        public byte[] getData() {
            return data;
        }

        public long getCreationTimestamp() {
            return created;
        }

        public int getAvailableAutoMatchSlots() {
            return slots;
        }

        public boolean canRematch() {
            return canRematch;
        }

        public String getParticipantId(String playerId) {
            for (Part part : parts) {
                if (part.player != null && part.player.getPlayerId().equals(playerId)) {
                    return part.id;
                }
            }
            return null;
        }

        public ArrayList<String> getParticipantIds() {
            ArrayList<String> ids = new ArrayList<String>();
            for (Part part : parts) {
                ids.add(part.id);
            }
            return ids;
        }

        public int getParticipantStatus(String participantId) {
            return ((Part) getParticipant(participantId)).status;
        }

        public Participant getParticipant(String participantId) {
            for (Part part : parts) {
                if (part.id.equals(participantId)) {
                    return part;
                }
            }
            return null;
        }

        public ArrayList<Participant> getParticipants() {
            return new ArrayList<Participant>(parts);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeString(id);
            out.writeInt(status);
            out.writeInt(turnStatus);
            out.writeByteArray(data);
            out.writeLong(created);
            out.writeInt(slots);
            out.writeInt(canRematch ? 1 : 0);
            out.writeInt(parts.size());
            for (Part part : parts) {
                out.writeString(part.id);
                out.writeInt(part.status);
                Player player = part.player;
                out.writeString(player == null ? null : player.getPlayerId());
                if (player != null) {
                    out.writeString(player.getDisplayName());
                    out.writeString(player.getIconImageUri() == null ? null : player.getIconImageUri().toString());
                }
            }
        }

        public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
            public Match createFromParcel(Parcel in) {
                Match match = new Match();
                match.id = in.readString();
                match.status = in.readInt();
                match.turnStatus = in.readInt();
                match.data = in.createByteArray();
                match.created = in.readLong();
                match.slots = in.readInt();
                match.canRematch = in.readInt() != 0;
                for (int i = in.readInt(); i > 0; i--) {
                    String id = in.readString();
                    int status = in.readInt();
                    String playerId = in.readString();
                    Player player = null;
                    if (playerId != null) {
                        String name = in.readString();
                        String icon = in.readString();
                        player = player(playerId, name, icon == null ? null : Uri.parse(icon));
                    }
                    match.parts.add(new Part(id, status, player));
                }
                return match;
            }

            public Match[] newArray(int size) {
                return new Match[size];
            }
        };
    }
}
