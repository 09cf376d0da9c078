/*
 * Class with no fields or methods, so an instance carries nothing but its type.
 */
package com.evsazo.bcfa.bean.topic

class TopicReloadEvent
