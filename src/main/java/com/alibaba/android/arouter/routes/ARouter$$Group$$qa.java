/*
 * Registers the "qa" route group: loadInto writes nine fragment routes into the caller's map,
 * keyed by path. Each RouteMeta names the fragment class, the lower-cased path, group "qa", no
 * parameter types, priority -1 and Integer.MIN_VALUE extra. Root$$biz_qa maps the group name "qa"
 * to this class, which is how these entries are reached by group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeto.alnenor.qa.list.QuestionListFragment;
import com.tormeto.alnenor.qa.list.QuestionListWrapFragment;
import com.tormeto.alnenor.qa.publish.PublishQuestionFragment;
import com.tormeto.alnenor.qa.qa.QAFragment;
import com.tormeto.alnenor.qa.qa.answer.AnswerCommitFragment;
import com.tormeto.alnenor.qa.qa.answer.AnswerDetailFragment;
import com.tormeto.alnenor.qa.qa.answer.invite.InviteAnswerFragment;
import com.tormeto.alnenor.qa.qa.detail.QuestionDetailFragment;
import com.tormeto.alnenor.qa.topic.TopicListFragment;

import java.util.Map;

public class ARouter$$Group$$qa implements IRouteGroup {
  /**
   * loadInto only adds entries; because put replaces the value for an equal key, calling it twice
   * on the same map still leaves the same nine entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every key begins with "/qa/", matching the group name, and keeps its mixed case while the
    // stored path is lower-cased: "/qa/QAFragment" is stored with path "/qa/qafragment".
    atlas.put("/qa/QAFragment", RouteMeta.build(RouteType.FRAGMENT, QAFragment.class, "/qa/qafragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/answer/AnswerCommitFragment", RouteMeta.build(RouteType.FRAGMENT, AnswerCommitFragment.class, "/qa/answer/answercommitfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/answer/AnswerDetailFragment", RouteMeta.build(RouteType.FRAGMENT, AnswerDetailFragment.class, "/qa/answer/answerdetailfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/answer/InviteAnswerFragment", RouteMeta.build(RouteType.FRAGMENT, InviteAnswerFragment.class, "/qa/answer/inviteanswerfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/detail/QuestionDetailFragment", RouteMeta.build(RouteType.FRAGMENT, QuestionDetailFragment.class, "/qa/detail/questiondetailfragment", "qa", null, -1, Integer.MIN_VALUE));
    // Each route needs its own key, since a second put under an existing key such as
    // "/qa/list/QuestionListFragment" would replace the earlier entry.
    atlas.put("/qa/list/QuestionListFragment", RouteMeta.build(RouteType.FRAGMENT, QuestionListFragment.class, "/qa/list/questionlistfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/list/QuestionListWrapFragment", RouteMeta.build(RouteType.FRAGMENT, QuestionListWrapFragment.class, "/qa/list/questionlistwrapfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/publish/PublishQuestionFragment", RouteMeta.build(RouteType.FRAGMENT, PublishQuestionFragment.class, "/qa/publish/publishquestionfragment", "qa", null, -1, Integer.MIN_VALUE));
    atlas.put("/qa/topic/TopicListFragment", RouteMeta.build(RouteType.FRAGMENT, TopicListFragment.class, "/qa/topic/topiclistfragment", "qa", null, -1, Integer.MIN_VALUE));
  }
}
