/* Part of the local server stand-in for the app's backend (the real servers can't be reached
 * here): the story data read from stubserver/data.json. Strings starting with "/media/" are paths
 * on the server itself; StubServer turns them into full URLs when it answers. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StoryData {

    String package_name;
    JsonObject config = new JsonObject();
    int home_skit_id;
    Pay pay;
    List<Version> versions = new ArrayList<>();
    Map<String, String> pages = new HashMap<>();
    List<Skit> skits;

    static StoryData load() {
        try (InputStream in = StoryData.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/data.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, StoryData.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubserver/data.json", e);
        }
    }

    Skit skit(Integer skitId) {
        if (skitId == null) {
            return null;
        }
        for (Skit skit : skits) {
            if (skit.skit_id == skitId) {
                return skit;
            }
        }
        return null;
    }

    /** True if some skit has a gather with this id (the media path of its video). */
    boolean hasVideo(int gatherId) {
        for (Skit skit : skits) {
            if (skit.gather(gatherId) != null) {
                return true;
            }
        }
        return false;
    }

    static final class Pay {
        String partner_id;
    }

    static final class Version {
        int version_code;
        String version_name;
        String url;
    }

    static final class Skit {
        int skit_id;
        String name;
        String version_name;
        String bgm;
        List<String> banner_list;
        String music;
        String phone_music;
        String favor_animation;
        String favor_bgm;
        int favor_seconds;
        int personal_unlock_percent;
        String purchase_notes;
        List<Character> characters;
        List<PayType> pay_types;
        List<Chapter> chapters;
        List<Gather> gathers;
        Map<String, JsonArray> chats = new HashMap<>();

        Chapter chapter(Integer chapterId) {
            if (chapterId == null) {
                return null;
            }
            for (Chapter chapter : chapters) {
                if (chapter.chapter_id == chapterId) {
                    return chapter;
                }
            }
            return null;
        }

        Gather gather(Integer gatherId) {
            if (gatherId == null) {
                return null;
            }
            for (Gather gather : gathers) {
                if (gather.id == gatherId) {
                    return gather;
                }
            }
            return null;
        }

        List<Gather> gathersOf(int chapterId) {
            List<Gather> result = new ArrayList<>();
            for (Gather gather : gathers) {
                if (gather.chapter_id == chapterId) {
                    result.add(gather);
                }
            }
            return result;
        }

        /** Gathers with a branch to the given gather. */
        List<Gather> parentsOf(int gatherId) {
            List<Gather> result = new ArrayList<>();
            for (Gather gather : gathers) {
                if (gather.branch(gatherId) != null) {
                    result.add(gather);
                }
            }
            return result;
        }

        PayType payType(Integer payId) {
            if (payId == null) {
                return null;
            }
            for (PayType payType : pay_types) {
                if (payType.pay_id == payId) {
                    return payType;
                }
            }
            return null;
        }

        Character characterByName(String name) {
            for (Character character : characters) {
                if (character.name.equals(name) || character.key.equals(name)) {
                    return character;
                }
            }
            return null;
        }

        Character characterOfPersonal(int chapterId) {
            for (Character character : characters) {
                if (character.personal_chapter_id == chapterId) {
                    return character;
                }
            }
            return null;
        }

        /** The next main chapter after this one, or the chapter itself if it is the last. */
        Chapter nextMainChapter(Chapter chapter) {
            boolean after = false;
            for (Chapter other : chapters) {
                if (after && !other.personal) {
                    return other;
                }
                if (other == chapter) {
                    after = true;
                }
            }
            return chapter;
        }

        Chapter previousChapter(Chapter chapter) {
            Chapter previous = null;
            for (Chapter other : chapters) {
                if (other == chapter) {
                    return previous;
                }
                previous = other;
            }
            return null;
        }
    }

    static final class Character {
        String key;
        String name;
        String img;
        String name_img;
        int max_favor;
        int personal_chapter_id;
    }

    static final class PayType {
        int pay_id;
        String name;
        String price;
        String origin_price;
        String slogan;
        String discount_url;
        List<Integer> chapters = new ArrayList<>();
    }

    static final class Chapter {
        int chapter_id;
        int num;
        String name;
        String desc;
        String img;
        boolean free;
        boolean personal;
        int first_gather_id;
        int width;
        int height;
        List<Node> tree = new ArrayList<>();

        Node node(int id) {
            for (Node node : tree) {
                if (node.id == id) {
                    return node;
                }
            }
            return null;
        }
    }

    /** A tree node: kind is "video" (id = gather id), "circle", "pill", "end" or "achieve". */
    static final class Node {
        int id;
        int x;
        int y;
        String kind;
        List<Integer> next = new ArrayList<>();
        String name;
        String img;
        String achieve;
        boolean hidden;
        boolean is_backtrack;
    }

    static final class Gather {
        int id;
        int chapter_id;
        String name;
        String img;
        /** "0" none, "1" choice list, "2" chat, "3" positioned choice buttons. */
        String type;
        Integer start;
        Integer end;
        Integer chat_show_seconds;
        String branch_problem;
        List<Branch> branches = new ArrayList<>();
        boolean is_chapter_end;
        String achieve;
        String achieve_desc;
        boolean to_personal_select;
        int personal_select_chapter_id;

        Branch branch(int gatherId) {
            for (Branch branch : branches) {
                if (branch.gather_id == gatherId) {
                    return branch;
                }
            }
            return null;
        }

        boolean isEnd() {
            return is_chapter_end || to_personal_select || (achieve_desc != null && !achieve_desc.isEmpty());
        }
    }

    static final class Branch {
        int gather_id;
        String desc;
        boolean hidden;
        int countdown;
        /** Favor change per character key when this branch is chosen. */
        Map<String, Integer> favor;
    }
}
