/* Part of the local server stand-in for the app's backend (the real servers can't be reached
 * here): one user's account and, per skit, what the user has watched and chosen. */
package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class UserState {

    final String userId;
    final boolean tourist;
    /** The WeChat code the account was created with; null for tourists. */
    final String wechatCode;
    String nickname = "";
    String headImgUrl = "";
    String gender = "";
    private final Map<Integer, Progress> progress = new HashMap<>();

    UserState(String userId, boolean tourist, String wechatCode) {
        this.userId = userId;
        this.tourist = tourist;
        this.wechatCode = wechatCode;
    }

    Progress progress(int skitId) {
        return progress.computeIfAbsent(skitId, id -> new Progress());
    }

    /** Watching and choices in one skit. */
    static final class Progress {
        final Set<Integer> looked = new HashSet<>();
        final Map<Integer, Integer> playCounts = new HashMap<>();
        final Map<Integer, Integer> lastViewByChapter = new HashMap<>();
        /** The last gather played; the resume point and the parent of the next edge. */
        Integer lastPlayed;
        /** Parent gather to the branch chosen there last. */
        final Map<Integer, Integer> selections = new LinkedHashMap<>();
        /** "parent:branch" of every choice ever made. */
        final Set<String> everSelected = new HashSet<>();
        /** Chat gather to the favor per character key its last finished chat gave. */
        final Map<Integer, Map<String, Integer>> chatFavor = new HashMap<>();
        /** Favor percent per character key and in total at the last settlement screen. */
        final Map<String, Integer> favorSnapshot = new HashMap<>();
        int totalSnapshot;

        void select(int parent, int branch) {
            selections.put(parent, branch);
            everSelected.add(parent + ":" + branch);
        }
    }
}
