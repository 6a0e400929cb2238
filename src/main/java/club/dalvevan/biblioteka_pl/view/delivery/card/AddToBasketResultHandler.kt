/*
 * Writes the dialog's chosen modification ids and quantity into the product's basket item, then
 * applies an add-to-basket result through the delivery view model. True posts an update event and
 * adds the item; false merges it into a matching basket entry or updates it in place. A null view
 * model or binding makes the steps that depend on it do nothing.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event

class AddToBasketResultHandler(
    private val dialog: ProductBottomDialog
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        val modificationIds = mutableListOf<Int>()
        dialog.modificationsAdapters.forEach { adapter ->
            modificationIds.addAll(adapter.getModificationIds())
        }
        // Duplicates across adapters are dropped in first-seen order, so ids [3, 5, 3] become [3,
        // 5].
        val modificationIdsUnique = ArrayList<Int>()
        modificationIdsUnique.addAll(modificationIds.toSet())
        dialog.productViewModel?.basketItem?.modificationIds = modificationIdsUnique
        // Without a binding the quantity falls back to 0.
        dialog.productViewModel?.basketItem?.quantity = dialog.binding?.blockQuantity?.currentNumber ?: 0

        if (result) {
            dialog.productViewModel?.let { productViewModel ->
                dialog.deliveryViewModel?.itemUpdated?.value = Event(productViewModel.position)

                productViewModel.basketItem?.let { basketItem ->
                    dialog.deliveryViewModel?.onAddProductClicked(basketItem)
                }
            }
        } else {
            // The match below needs the same product and the same ids checked both ways, so [2, 7]
            // matches [7, 2]; the id check stops the item matching itself.
            dialog.productViewModel?.basketItem?.warning = null

            // Another basket entry with the same product and modifications, to merge this one into
            val deliveryViewModelItem = dialog.deliveryViewModel?.basketChanged?.value?.find { deliveryViewModelItem ->
                deliveryViewModelItem.product == dialog.productViewModel?.basketItem?.product
                        && dialog.productViewModel?.basketItem?.modificationIds?.let { modificationIds ->
                    deliveryViewModelItem.modificationIds.containsAll(modificationIds)
                } ?: false
                        && dialog.productViewModel?.basketItem?.modificationIds?.let { modificationIds ->
                    modificationIds.containsAll(deliveryViewModelItem.modificationIds)
                } ?: false
                        && deliveryViewModelItem.id != dialog.productViewModel?.basketItem?.id
            }

            if (deliveryViewModelItem != null) {
                // The item's row is reported deleted and the found entry's row updated before the
                // view model deletes the item.
                dialog.productViewModel?.let { productViewModel ->
                    dialog.deliveryViewModel?.itemDeleted?.value = Event(productViewModel.position)
                    dialog.deliveryViewModel?.basketChanged?.value?.indexOf(deliveryViewModelItem)
                        ?.let { position ->
                            dialog.deliveryViewModel?.itemUpdated?.value = Event(position)
                        }

                    productViewModel.basketItem?.let { basketItem ->
                        dialog.deliveryViewModel?.onDeleteClicked(basketItem)

                        dialog.deliveryViewModel?.let { deliveryViewModel ->
                            deliveryViewModelItem.quantity = deliveryViewModelItem.quantity + basketItem.quantity
                            deliveryViewModel.onUpdateClicked(deliveryViewModelItem)
                        }
                    }
                }
            } else {
                // With no match, the item is updated in place at its own position.
                dialog.productViewModel?.let { productViewModel ->
                    dialog.deliveryViewModel?.itemUpdated?.value = Event(productViewModel.position)
                    dialog.deliveryViewModel?.onUpdateClicked(productViewModel.basketItem)
                }
            }
        }
    }
}
