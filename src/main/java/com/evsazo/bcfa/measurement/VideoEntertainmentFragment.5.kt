package com.evsazo.bcfa.measurement

import app.api.TabChangeListener
import app.task.PlayStateListener
import app.video.measure.MeasurementRepository
import com.evsazo.bcfa.adapter.main.EntertainmentAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout

class VideoEntertainmentFragment : CoreKotFragment(), CustomRelativeLayout.LayoutListener, TikTokView.VideoPlayStateListener,
    PlayStateListener {

  /**
   * pageIndex starts at 1 and is shared by every loader in this fragment.
   */
  private var pageIndex = 1
  private var authorName:String = ""
  private var authorId:String = ""
  private var avatarUrl:String = ""
  private var currentJob: TabChangeListener? = null
  private var currentMeasurement : MeasurementBean?=null
  private var categoryId :Long = 0
  private var adapterListener: EntertainmentAdapter.VideoViewHolder? = null
  private var noMoreData: Boolean = false
  var productId :String = ""
  var tabName :String = ""
  var selectedMeasurement :MeasurementBean?=null
  var scrollRatio = -1f
  var selectedIndex :Int = -1

  interface ActionListener{

    fun onRefresh()
    fun onComment(commentsCount :String)
    fun onError(e:String)
    fun onCommentDeleted(commentsCount :String)
  }

     private fun loadMoreData(threshold: Int, selectedId:String) {
        MeasurementRepository
            .loadMeasurementsFiltered(mActivity,
                "", "VIDEO", tabName,selectedId.toString(), true, pageIndex,
                object :
                    MeasurementRepository.ListLoadCallback {
                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                        LogUtil.d("loadMoreData a")
                        // When the list holds just the single entry shown on opening, that slot
                        // takes the first loaded item so fresh server data is used. Like, follow
                        // and praise count are copied over from the local copy, and the loaded
                        // copy is then removed so it is not added a second time.
                        if(measurementBeans.size == 1){
                            val bean=measurementBeans[0] as MeasurementBean
                            measurementBeans[0] = measurementListBean.data[0] as MeasurementBean
                            (measurementBeans[0] as MeasurementBean).isLike=bean.isLike
                            (measurementBeans[0] as MeasurementBean).isAttention=bean.isAttention
                            (measurementBeans[0] as MeasurementBean).praiseNum=bean.praiseNum
                            measurementListBean.data?.removeAt(0)
                        }
                        measurementListBean.data?.forEach {
                            if(it is MeasurementBean){
                                measurementBeans.add(it)
                            }
                        }

                      // pageIndex advances only after a successful load, so after an error the
                      // next request asks for the same page again.
                      pageIndex++

                      adapterHolder?.notifyDataSetChanged()

                      // Here a page shorter than 10 items counts as the last one. The other
                      // loaders wait for an empty page.
                      if(measurementListBean.data.size<10) setCommentVisible(true)


                      // The timeline is not updated while checkIsLoading reports a load in
                      // progress. A threshold of 0 skips the update.
                      if(!checkIsLoading())
                        if (threshold != 0) {
                          callUpdateTimeline(threshold, -1)
                        }

                    }
                    override fun onError(error: String) {
                      LogUtil.d("loadMoreData b")
                        TCToastUtils.showToast(hostActivity,error)

                        // Only this exact error text closes the screen, and only when the host is
                        // a NewVideoDetailV2Activity that is not already finishing. Other errors
                        // only show a toast.
                        if("该视频已下架"==error){
                            if (hostActivity != null && !hostActivity.isFinishing) {
                               if( hostActivity is NewVideoDetailV2Activity)hostActivity.finish()
                            }
                        }
                    }
                    // callUpdateLoading is left to onComplete rather than being called from
                    // onLoaded or onError.
                    override fun onComplete() {
                        callUpdateLoading()
                    }
                })
    }

    //不同的视频，刷新拿数据的方法也是不一样的
    private fun handleCommentLoad(threshold: Int, selectedId:String) {
        // A non-empty selectedId goes through loadVideos. selectedMeasurement must be set at that
        // point because it is read with !!.
        if (selectedId!="") {
            loadVideos(selectedId,
                threshold,
                "VIDEO",selectedMeasurement!!.dynamicDistinction.toString())
        }
        else {
            MeasurementRepository
                .loadDynamicsByDistinction(mActivity,
                    "0",avatarUrl, true, pageIndex,
                    object :
                        MeasurementRepository.ListLoadCallback {
                        override fun onError(error: String) {

                        }

                        override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                            measurementListBean.data?.forEach {
                                if(it is MeasurementBean){
                                    measurementBeans.add(it)
                                }
                            }


                            pageIndex++

                            adapterHolder?.notifyDataSetChanged()


                            if(!checkIsLoading()) {
                                // An id of -1 marks no real selection. With a real selection,
                                // playback goes on only when productKey is empty. Without one, a
                                // non-empty productKey selects the first loaded video before
                                // playing.
                                if (selectedMeasurement != null && selectedMeasurement!!.id != -1) {
                                    if(productKey=="")playNextVideo()
                                } else {
                                    //播放第一个视频
                                    if (productKey!="" && measurementBeans.size>0) {
                                        selectedMeasurement = measurementBeans[0] as MeasurementBean
                                        playNextVideo()
                                    }
                                    else{
                                        if(productKey=="")playNextVideo()
                                    }
                                }
                                // With threshold 0, the timeline is still updated when the
                                // selection id is -1.
                                if (threshold != 0) {
                                    callUpdateTimeline(threshold, -1)
                                } else {
                                    if (selectedMeasurement!!.id == -1) {
                                        callUpdateTimeline(threshold, -1)
                                    }
                                }
                            }

                            // An empty page marks the end of the list.
                            if (measurementListBean.data.size<=0) {
                                setCommentVisible(true)
                            }
                        }

                        override fun onComplete() {
                            callUpdateLoading()
                        }

                    })
        }
    }

    private fun loadRelatedVideos(threshold: Int, selectedId:String) {
        MeasurementRepository
            .loadUserDynamics(mActivity, authorName,"VIDEO", true, pageIndex,
                object:
                    MeasurementRepository.ListLoadCallback {
                    override fun onError(error: String) {
                        TCToastUtils.showToast(hostActivity,error)
                    }

                    override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                      // With only the opening entry present, the loaded item with the same id is
                      // removed. The loop breaks right after removeAt, so shifted indices are
                      // never read.
                      if(measurementBeans.size ==1) {
                        measurementListBean.data?.let {
                          for (i in it.indices) {
                            val item = it[i]
                            if (item is MeasurementBean && item.id == (measurementBeans[0] as MeasurementBean).id) {
                              it.removeAt(i)
                              break
                            }
                          }
                        }
                      }

                        measurementListBean.data?.forEach {
                            if(it is MeasurementBean){
                                measurementBeans.add(it)
                            }
                        }

                        pageIndex++

                        adapterHolder?.notifyDataSetChanged()

                        if(measurementListBean.data.size<=0){
                          setCommentVisible(true)
                        }

                        if(!checkIsLoading())
                          if (threshold != 0) {
                            callUpdateTimeline(threshold, -1)
                          }

                    }

                    override fun onComplete() {
                        callUpdateLoading()
                    }
                })
    }

    private fun loadPublishedVideos(threshold: Int, selectedId:String) {
      MeasurementRepository
        .loadTopicDynamics(mActivity, authorName,"VIDEO", "", pageIndex, 0,false, true,
            object : MeasurementRepository.ListLoadCallback {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                  if(measurementBeans.size ==1) {
                    measurementListBean.data?.let {
                      // The opening entry is replaced only when the first loaded item has the same
                      // id. Local like, follow and praise state is kept, and the item is dropped
                      // from the page to avoid a duplicate.
                      if(it.isNotEmpty() && (measurementBeans[0] as MeasurementBean).id == (measurementListBean.data[0] as MeasurementBean).id){
                        val bean = measurementBeans[0] as MeasurementBean
                        measurementBeans[0] = measurementListBean.data[0] as MeasurementBean
                        (measurementBeans[0] as MeasurementBean).isLike=bean.isLike
                        (measurementBeans[0] as MeasurementBean).isAttention=bean.isAttention
                        (measurementBeans[0] as MeasurementBean).praiseNum=bean.praiseNum
                        it.removeAt(0)
                      }
                    }

                  }

                  measurementListBean.data?.forEach {
                        // Only items with status 1 are shown. Skipped items still belong to the
                        // fetched page, so pageIndex advances anyway.
                        if(it is MeasurementBean && it.status==1){
                          measurementBeans.add(it)
                        }
                    }

                    pageIndex++
                    adapterHolder?.notifyDataSetChanged()

                    if(measurementListBean.data.size<=0){
                      setCommentVisible(true)
                    }

                    if(!checkIsLoading())
                        if (threshold != 0) {
                          callUpdateTimeline(threshold, -1)
                        }
                }

                override fun onError(error: String) {
                  TCToastUtils.showToast(hostActivity,error)
                }

                override fun onComplete() {
                    callUpdateLoading()
                }
            })
    }
}
