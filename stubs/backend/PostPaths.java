// Stand-in for the app's backend: the paths of the new post page (praise, marks, essence, moderator delete, best answer, the replies' barrage) and the old page's best answer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names, as CommunityPaths keeps them: "posts" (each with "_id", "forumId" and its author's "uid"; its
 * "bestAnswer", the reply floor its author chose, written; a deleted post leaves it), "postReplies" (each with the
 * post's "tid", its floor "pid" and its "content" in the editor's markup) read, "postPraises" ("uid" praised the post
 * "tid") added and taken back, "postDeletes" (a moderator's deletion: "tid", "forumId", "uid", "reason") written. The
 * marks ("rateList", a user's "personerRice", "postRates") and the essence ("digest") are CommunityPaths' work,
 * answered here in the new page's shapes.
 */
final class PostPaths {
    private PostPaths() {
    }

    static void register(BackendServer server) {
        server.path("bbs/bbs/praiseNew", PostPaths::praise)
                .path("bbs/Bbs/rate", call -> rate(server, call))
                .path("bbs/Bbs/digest", call -> server.handler("bbs/post/essence").handle(call))
                .path("bbs/Posts/delThread", PostPaths::deletePost)
                .path("ver910/Forum/setBestAnswer", PostPaths::bestAnswer)
                .path("bbs/post/bestAnswer", PostPaths::bestAnswer)
                .path("bbs/Barrage/getBarrageList", PostPaths::barrage);
    }

    /**
     * The signed-in user praises the stored post "tid" ("action" add, once) or takes the praise back ("action" del);
     * answers the post's "praiseCount" ("errorCode" 1).
     */
    private static JsonElement praise(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String tid = call.param("tid");
        boolean add = !"del".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            if (store.find("posts", "_id", tid) == null) {
                throw new BackendServer.Failure("帖子不存在");
            }
            JsonArray praises = store.list("postPraises");
            JsonObject mine = null;
            int count = 0;
            for (JsonElement e : praises) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("tid").getAsString().equals(tid)) {
                    count++;
                    if (p.get("uid").getAsString().equals(uid)) {
                        mine = p;
                    }
                }
            }
            if (add && mine == null) {
                JsonObject praise = new JsonObject();
                praise.addProperty("uid", uid);
                praise.addProperty("tid", tid);
                praises.add(praise);
                count++;
            } else if (!add && mine != null) {
                praises.remove(mine);
                count--;
            }
            JsonObject resp = CommunityPaths.done(add ? "点赞成功" : "已取消点赞");
            resp.addProperty("praiseCount", count);
            resp.addProperty("id", Integer.parseInt(tid));
            return resp;
        }
    }

    /** A floor's marks ("action" view) or rating it ("action" rate), as CommunityPaths does them; a rating answers its "mark". */
    private static JsonElement rate(BackendServer server, BackendServer.Call call) throws BackendServer.Failure {
        JsonObject resp = server.handler("bbs/post/marks").handle(call).getAsJsonObject();
        if (resp.has("rate")) {
            resp.add("mark", resp.get("rate"));
        }
        return resp;
    }

    /** A moderator of its forum deletes the post "tid": it leaves "posts", and the deletion joins "postDeletes" with its reason ("action"). */
    private static JsonElement deletePost(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject post = CommunityPaths.moderatedPost(call, call.param("tid"), null);
            store.list("posts").remove(post);
            JsonObject deletion = new JsonObject();
            deletion.addProperty("tid", call.param("tid"));
            deletion.add("forumId", post.get("forumId"));
            deletion.add("uid", call.requireUser().get("uid"));
            deletion.addProperty("reason", call.param("action"));
            store.list("postDeletes").add(deletion);
            return CommunityPaths.done("删除成功");
        }
    }

    /** The author of the post "tid" makes its reply on floor "pid" the best answer, once ("errorCode" 1). */
    private static JsonElement bestAnswer(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String tid = call.param("tid");
        Store store = call.store();
        synchronized (store) {
            JsonObject post = store.find("posts", "_id", tid);
            if (post == null) {
                throw new BackendServer.Failure("帖子不存在");
            }
            if (!post.has("uid") || !post.get("uid").getAsString().equals(uid)) {
                throw new BackendServer.Failure("只有楼主可以设置最佳答案");
            }
            if (post.has("bestAnswer")) {
                throw new BackendServer.Failure("已设置过最佳答案");
            }
            boolean replied = false;
            for (JsonElement e : store.list("postReplies")) {
                JsonObject r = e.getAsJsonObject();
                replied |= r.get("tid").getAsString().equals(tid) && r.get("pid").getAsString().equals(call.param("pid"));
            }
            if (!replied) {
                throw new BackendServer.Failure("回复不存在");
            }
            post.addProperty("bestAnswer", call.intParam("pid", 0));
            return CommunityPaths.done("设置最佳答案成功");
        }
    }

    /** A page ("page" from 1, "limit" a page) of the post "tid"'s replies as the barrage shows them: their text, oldest first. */
    private static JsonElement barrage(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonArray texts = new JsonArray();
            for (JsonElement e : store.list("postReplies")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("tid").getAsString().equals(call.param("tid"))) {
                    StringBuilder text = new StringBuilder();
                    for (JsonElement p : CommunityPaths.paragraphs(r.get("content").getAsString())) {
                        if ("text".equals(p.getAsJsonObject().get("type").getAsString())) {
                            text.append(p.getAsJsonObject().get("content").getAsString());
                        }
                    }
                    if (text.length() > 0) {
                        texts.add(text.toString());
                    }
                }
            }
            int limit = call.intParam("limit", 200);
            return Store.page(texts, (call.intParam("page", 1) - 1) * limit, limit, "list");
        }
    }
}
