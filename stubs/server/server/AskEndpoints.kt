// Q&A: H1-H14 over data/asks.json (category tree, labels, questions
// with their answers; an answer names a seeded broker of data/brokers.json or a user name). Asked
// questions and written answers are kept in memory for their user and wait for review (UN_AUDIT):
// they show under "my Q&A" only, with the seeded questions and answers of the user's phone
// (askerPhone, userPhone). Searched keywords are kept per device as its search history.
package server

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object AskEndpoints : Area {
    private const val ASK = "/web-online-expand/appapi/expand/ask"
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /** Questions and answers added through the app (by user id), and search keywords by device. */
    private class State {
        val questions = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()
        val answers = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()
        val history = java.util.concurrent.ConcurrentHashMap<String, MutableList<String>>()
    }

    private fun state(store: Store) = store.table("ask") { State() }
    private fun data(store: Store) = store.file("asks").asJsonObject
    private fun all(store: Store) = data(store).getAsJsonArray("questions").map { it.asJsonObject }
    /** The published seeded questions (a seeded question of a user may be refused: not shown). */
    private fun seeded(store: Store) = all(store).filter { it.str("status").ifEmpty { "ENABLED" } == "ENABLED" }

    override fun register(server: StandInServer) = with(server) {
        // H1: the seeded hot questions.
        route("$ASK/index/queryHotAskList") { r -> seeded(r.store).filter { it.bool("hot") }.map { ask(r.store, it) } }
        // H2: two levels: {id, name, desc, childCategoryModels}.
        route("$ASK/index/selectCategoryTree") { r -> data(r.store).list("categories").map { category(it) } }
        // H3
        route("$ASK/index/queryHotLabel") { r -> data(r.store).list("labels") }
        // H4: newest first.
        route("$ASK/index/queryNewestAskPage") { r ->
            Beans.page(seeded(r.store).sortedByDescending { it.str("createTime") }.map { ask(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        // H5: keyword over title and description, category ids, label id; a keyword joins the
        // device's search history.
        route("$ASK/queryAskPage") { r ->
            val keyword = r.param("keyword")?.trim().orEmpty()
            val first = r.param("firstCategoryId")?.toLongOrNull()
            val second = r.param("secondCategoryId")?.toLongOrNull()
            val label = r.param("labelId")?.toLongOrNull()
            if (keyword.isNotEmpty()) remember(r, keyword)
            val found = seeded(r.store).filter { q ->
                (keyword.isEmpty() || q.str("title").contains(keyword, true) || q.str("desc").contains(keyword, true)) &&
                    (first == null || q.long("firstCategoryId") == first) && (second == null || q.long("secondCategoryId") == second) &&
                    (label == null || q.strs("labelIds").any { it.toLongOrNull() == label })
            }.sortedByDescending { it.str("createTime") }
            Beans.page(found.map { ask(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        // H6: blank keyword -> the device's history keywords; otherwise matching question titles.
        route("$ASK/suggest") { r ->
            val keyword = r.param("keyword")?.trim().orEmpty()
            if (keyword.isEmpty()) {
                history(r).reversed().mapIndexed { i, k -> json("id" to i + 1, "keyword" to k) }
            } else {
                seeded(r.store).filter { it.str("title").contains(keyword, true) }.map { json("id" to it.long("id"), "title" to it.str("title"), "keyword" to keyword) }
            }
        }
        // H7
        route("$ASK/suggest/deleteSuggest") { r -> history(r).clear(); null }
        // H8: {askQuestion, askAnswer: null}; a user's own pending question is found too.
        route("$ASK/queryAskQuestionDetail") { r ->
            val id = r.param("id")?.toLongOrNull() ?: 0
            val q = seeded(r.store).firstOrNull { it.long("id") == id } ?: state(r.store).questions.firstOrNull { it.long("id") == id }
                ?: throw ApiError("E1005", "该问题不存在")
            json("askQuestion" to ask(r.store, q))
        }
        // H9: the reviewed answers of a question, oldest first.
        route("$ASK/queryAskAnswerPage") { r ->
            val id = r.param("questionId")?.toLongOrNull() ?: 0
            val q = seeded(r.store).firstOrNull { it.long("id") == id }
            val answers = q?.list("answers").orEmpty().map { answer(r.store, q!!, it) }
            Beans.page(answers, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        // H10, H11: the logged-in user's questions and answers (E0008 without a login).
        route("$ASK/user/queryUserAskQuestionPage") { r ->
            val user = r.requireUser()
            val mine = state(r.store).questions.filter { it.long("userId") == user.long("id") }.reversed() +
                all(r.store).filter { it.str("askerPhone") == user.str("phone") }
            Beans.page(mine.map { ask(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        route("$ASK/user/queryUserAskAnswerPage") { r ->
            val user = r.requireUser()
            val added = state(r.store).answers.filter { it.long("userId") == user.long("id") }.reversed().map { a ->
                (seeded(r.store) + state(r.store).questions).first { it.long("id") == a.long("questionId") } to a
            }
            val seededAnswers = seeded(r.store).flatMap { q -> q.list("answers").filter { it.str("userPhone") == user.str("phone") }.map { q to it } }
            val mine = (added + seededAnswers).map { (q, a) -> json("askQuestion" to ask(r.store, q), "askAnswer" to answer(r.store, q, a)) }
            Beans.page(mine, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        // H12: questions with an answer in the categories of the detail's bizType (rent: 租房, a
        // garden: 买房 and 卖房, else 买房), those that name the garden (or new house) of gardenId
        // first; with their first answer.
        route("$ASK/recommend/queryBizDetailRecommend") { r ->
            val categories = when (r.param("bizType")) { "RENT" -> listOf(3L); "GARDEN" -> listOf(1L, 2L); else -> listOf(1L) }
            val id = r.param("gardenId")?.toLongOrNull() ?: 0
            val name = (r.store.garden(id) ?: r.store.newHouse(id))?.str("name").orEmpty()
            seeded(r.store).filter { it.list("answers").isNotEmpty() && it.long("firstCategoryId") in categories }
                .sortedByDescending { name.isNotEmpty() && (it.str("title") + it.str("desc")).contains(name) }.take(2).map { q ->
                json("askQuestion" to ask(r.store, q), "askAnswer" to answer(r.store, q, q.list("answers").first()))
            }
        }
        // H13: AskAddReq; the title is required.
        route("$ASK/addAskQuestion") { r ->
            val user = r.requireUser()
            val title = r.param("title")?.trim().orEmpty()
            if (title.isEmpty()) throw ApiError("E0001", "请输入问题标题")
            state(r.store).questions += json(
                "id" to r.store.nextId(), "userId" to user.long("id"), "title" to title, "desc" to r.param("desc"),
                "firstCategoryId" to r.param("firstCategoryId")?.toLongOrNull(), "secondCategoryId" to r.param("secondCategoryId")?.toLongOrNull(),
                "createTime" to LocalDateTime.now().format(TIME), "status" to "UN_AUDIT", "statusDesc" to "审核中",
            )
            null
        }
        // H14: TalvoVikReq {questionId, content}.
        route("$ASK/addAskAnswer") { r ->
            val user = r.requireUser()
            val id = r.param("questionId")?.toLongOrNull() ?: 0
            val content = r.param("content")?.trim().orEmpty()
            if ((seeded(r.store) + state(r.store).questions).none { it.long("id") == id }) throw ApiError("E1005", "该问题不存在")
            if (content.length < 10) throw ApiError("E0001", "至少输入10字")
            state(r.store).answers += json(
                "questionId" to id, "userId" to user.long("id"), "userName" to user.str("name"), "content" to content,
                "createTime" to LocalDateTime.now().format(TIME), "status" to "UN_AUDIT",
            )
            null
        }
    }

    private fun deviceKey(r: Request) = r.clientId.ifEmpty { r.token }

    private fun history(r: Request): MutableList<String> =
        state(r.store).history.getOrPut(deviceKey(r)) { java.util.concurrent.CopyOnWriteArrayList() }

    private fun remember(r: Request, keyword: String) = history(r).apply { remove(keyword); add(keyword) }

    private fun category(c: JsonObject): JsonObject = json(
        "id" to c.long("id"), "name" to c.str("name"), "desc" to c.str("desc"),
        "childCategoryModels" to c.list("children").map { category(it) }.ifEmpty { null },
    )

    /** AskBean of a seeded or added question. */
    private fun ask(store: Store, q: JsonObject): JsonObject {
        val labels = data(store).list("labels").associate { it.long("id") to it.str("labelName") }
        val answers = q.list("answers")
        return json(
            "id" to q.long("id"), "title" to q.str("title"), "desc" to q.str("desc").ifEmpty { null },
            "answerCount" to answers.size, "answerUserCount" to answers.size,
            "createTimeDesc" to q.str("createTime").replace('-', '.'), "isQuintessence" to q.str("isQuintessence").ifEmpty { "NO" },
            "isTop" to q.str("isTop").ifEmpty { "NO" }, "labelNames" to q.strs("labelIds").mapNotNull { labels[it.toLongOrNull()] },
            "lastAnswerContent" to answers.lastOrNull()?.str("content"),
            "status" to q.str("status").ifEmpty { "ENABLED" }, "statusDesc" to q.str("statusDesc").ifEmpty { null },
            "noPassReasonDesc" to q.str("noPassReasonDesc").ifEmpty { null },
        )
    }

    /** AskDetailAnswerBean: the seeded broker (BrokerBean) or the user who answered. */
    private fun answer(store: Store, q: JsonObject, a: JsonObject): JsonObject {
        // The 400 number and extension come from the dial endpoint (G2) only.
        val broker = a.get("brokerId")?.let { id -> BrokerEndpoints.broker(store, id.asLong)?.without("phone400", "extension") }
        return json(
            "questionId" to q.long("id"), "questionTitle" to q.str("title"), "content" to a.str("content"),
            "createTimeDesc" to a.str("createTime").replace('-', '.'), "isRecommend" to a.str("isRecommend").ifEmpty { "NO" },
            "status" to a.str("status").ifEmpty { "ENABLED" }, "noPassReasonDesc" to a.str("noPassReasonDesc").ifEmpty { null }, "broker" to broker,
            "user" to if (broker == null) json("name" to a.str("userName"), "pictureUrl" to "") else null,
        )
    }
}
