package com.evsazo.lwblibrary.bean.event

/**打开“猜你喜欢”*/
class GuessYouLike
